/*
 * Lists every item flag or only those on the held item, and adds or removes one flag by name.
 * addFlag and removeFlag both resolve the name through getFlag, which already tells the player
 * when it fails, so they simply return on null. Each change is made on the meta copy and then
 * written back with setItemMeta. The list methods join names with ", ", leaving a trailing
 * separator.
 */
package me.baks.iapi.utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FlagUtils {

  private static FlagUtils instance;

  private FlagUtils() {
  }

  public static synchronized FlagUtils getInstance() {
    if (instance == null) {
      instance = new FlagUtils();
    }
    return instance;
  }

  public void showAllFlags(Player player) {
    StringBuilder text = new StringBuilder();
    for (ItemFlag flag : ItemFlag.values()) {
      if (flag != null) {
        text.append(flag.name()).append(", ");
      }
    }
    player.sendMessage(text.toString());
  }

  public void showItemFlags(Player player) {
    ItemStack item = player.getInventory().getItemInMainHand();
    // An item without meta counts as having no flags and gets the red message.
    if ((item.hasItemMeta() && item.getItemMeta().getItemFlags() != null)) {
      StringBuilder text = new StringBuilder();
      for (ItemFlag flag : item.getItemMeta().getItemFlags()) {
        if (flag != null) {
          text.append(flag.name()).append(", ");
        }
      }
      player.sendMessage(text.toString());
    } else {
      player.sendMessage("§cThe item in your hand does not contain flags!");
    }
  }

  public void addFlag(Player player, String flagName) {

    ItemStack item = player.getInventory().getItemInMainHand();
    // Input is uppercased so case doesn't matter; an unknown name is refused.
    ItemFlag flag = getFlag(player, flagName);
    if (flag == null) {
      return;
    }

    ItemMeta meta = item.getItemMeta();
    meta.addItemFlags(flag);
    // Without writing the meta back, the added flag would stay on the copy and never reach the
    // item.
    item.setItemMeta(meta);

    player.sendMessage("§2The §fFlag '" + flagName.toUpperCase() + "§2' added to the item in your hand!");

  }

  public void removeFlag(Player player, String flagName) {
    ItemStack item = player.getInventory().getItemInMainHand();
    ItemFlag flag = getFlag(player, flagName);
    if (flag == null) {
      return;
    }

    ItemMeta meta = item.getItemMeta();
    // Removing a flag the item does not have still changes nothing and still reports success.
    meta.removeItemFlags(flag);
    item.setItemMeta(meta);

    player.sendMessage("§2The §fFlag '" + flagName.toUpperCase() + "§2' removed from the item in your hand!");
  }

  /**
   * valueOf throws IllegalArgumentException for an unknown name; then the player is told and null
   * is returned.
   */
  private ItemFlag getFlag(Player player, String flagName) {
    try {
      return ItemFlag.valueOf(flagName.toUpperCase());
    } catch (IllegalArgumentException e) {
      player.sendMessage("§cInvalid Flag §f'" + flagName + "§f'");
      return null;
    }
  }

}
