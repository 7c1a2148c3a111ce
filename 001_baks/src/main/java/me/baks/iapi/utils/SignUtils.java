package me.baks.iapi.utils;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class SignUtils {

  private static SignUtils instance;

  private SignUtils() {}

  public static synchronized SignUtils getInstance() {
    if (instance == null) {
      instance = new SignUtils();
    }
    return instance;
  }

  public void changeSignLine(Player player, Sign sign, String[] args) {
    // args[1] is a 1-based line number. Sign lines run 0 to 3, so valid input is 1 to 4; anything
    // else gets the usage line.
    if(args.length < 2 || !args[1].matches("[1-4]")) {
      player.sendMessage("§b/itemizer sign <§fline§b> <§ftext§b>");
      return;
    }
    int line = Integer.parseInt(args[1]) - 1;

    StringBuilder text = new StringBuilder();

    // skip the first two arguments, join the rest with spaces
    int i = 0;
    for(String arg : args) {
      if(i >= 2) {
        text.append(arg);
        text.append(" ");
      } else {
        i++;
      }
    }

    // This drops the trailing space. Without text the builder is empty and the line is cleared.
    if(text.length() > 0) {
      text.setLength(text.length() - 1);
    }

    sign.setLine(line, ColorUtils.getInstance().translateColors(text.toString()));
    // The line change reaches the block only through update().
    sign.update();
    player.sendMessage(ColorUtils.getInstance().translateColors(text.toString()));
  }

  public boolean checkCursorSign(Player player, Block block) {

    if(block != null) {
      // Any block type whose name contains "SIGN" passes, which covers standing and wall variants.
      if(block.getType().toString().contains("SIGN")) {
        return true;
      }
    }
    player.sendMessage("Point to the sign with the cursor!");
    return false;

  }

}
