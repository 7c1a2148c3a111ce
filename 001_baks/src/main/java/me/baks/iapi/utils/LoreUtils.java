package me.baks.iapi.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LoreUtils {

  private static LoreUtils instance;

  private LoreUtils() {}

  public static synchronized LoreUtils getInstance() {
    if (instance == null) {
      instance = new LoreUtils();
    }
    return instance;
  }

  public void addLore(Player player, String[] args) {
    ItemStack item = player.getInventory().getItemInMainHand();

    String lore = "";
    // Words from args[2] onward are joined with single spaces, e.g. ["lore","add","Sharp","edge"]
    // gives "Sharp edge".
    for (int i = 2; i < args.length; i++) {
      if (lore.isEmpty()) {
        lore += args[i];
      } else {
        lore += " " + args[i];
      }
    }

    lore = ColorUtils.getInstance().translateColors(lore);

    ItemMeta meta = item.getItemMeta();
    List<String> lores = new ArrayList<>();

    if(meta.getLore() != null) {
      lores = meta.getLore();
    }

    // The new line always goes after any existing lore lines.
    lores.add(lore);
    meta.setLore(lores);
    item.setItemMeta(meta);

    player.sendMessage("§aLine §f'" + lore + "§f'§a added to the item's lore!");

  }

  /**
   * index is 1-based, so 1 removes the first line. An index that names no line of the lore, or an
   * item without lore, gets a message and nothing changes.
   */
  public void removeLore(Player player, int index) {

    ItemStack item = player.getInventory().getItemInMainHand();

    ItemMeta meta = item.getItemMeta();
    List<String> lores = meta.getLore() == null ? new ArrayList<String>() : new ArrayList<>(meta.getLore());
    if(index < 1 || index > lores.size()) {
      player.sendMessage("§cThe item's lore has no line " + index + "!");
      return;
    }

    lores.remove(index-1);
    meta.setLore(lores);
    item.setItemMeta(meta);

    player.sendMessage("§aLine §f" + index + " §aremoved to the item's lore!");

  }

  /**
   * args[3] onward is the new text. The 1-based index must name an existing line, so this cannot
   * append; any other index gets a message and nothing changes.
   */
  public void changeLore(Player player, int index, String[] args) {

    ItemStack item = player.getInventory().getItemInMainHand();

    String lore = "";
    for (int i = 3; i < args.length; i++) {
      if (lore.isEmpty()) {
        lore += args[i];
      } else {
        lore += " " + args[i];
      }
    }

    lore = ColorUtils.getInstance().translateColors(lore);

    ItemMeta meta = item.getItemMeta();
    List<String> lores = meta.getLore() == null ? new ArrayList<String>() : new ArrayList<>(meta.getLore());
    if(index < 1 || index > lores.size()) {
      player.sendMessage("§cThe item's lore has no line " + index + "!");
      return;
    }

    lores.set(index-1, lore);

    meta.setLore(lores);
    item.setItemMeta(meta);

    player.sendMessage("§aLine §f" + index + " §achange to §f" + lore);

  }

}
