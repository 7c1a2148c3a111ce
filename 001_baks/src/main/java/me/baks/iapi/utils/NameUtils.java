/*
 * Sets the held item's display name from command arguments. args[1] onward are joined with single
 * spaces and passed through color translation, so {"name","Iron","Blade"} gives "Iron Blade".
 */
package me.baks.iapi.utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NameUtils {

  private static NameUtils instance;

  private NameUtils() {}

  public static synchronized NameUtils getInstance() {
    if (instance == null) {
      instance = new NameUtils();
    }
    return instance;
  }

  public void setName(Player player, String[] args) {
    ItemStack item = player.getInventory().getItemInMainHand();


    String name = "";
    // Starts at 1 to skip the subcommand word; with no further arguments the name is the empty
    // string.
    for (int i = 1; i < args.length; i++) {
      if (name.isEmpty()) {
        name += args[i];
      } else {
        name += " " + args[i];
      }
    }

    name = ColorUtils.getInstance().translateColors(name);

    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(name);
    item.setItemMeta(meta);

    player.sendMessage("§2The name of the item in your hand has been set to §f'"+ name + "§f'");

  }

}
