/*
 * Adds, lists and removes enchantments on the item in the player's main hand, naming them by the
 * path of their minecraft key, such as sharpness. Both list methods join key paths with ", ", so
 * the message ends with a trailing separator. Every result goes to the player as a chat message.
 */
package me.baks.iapi.utils;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EnchantUtils {

  private static EnchantUtils instance;

  private EnchantUtils() {}

  public static synchronized EnchantUtils getInstance() {
    if (instance == null) {
      instance = new EnchantUtils();
    }
    return instance;
  }

  /**
   * The name is looked up as a minecraft-namespace key in lower case, e.g. "Sharpness" becomes
   * minecraft:sharpness. addUnsafeEnchantment skips the level and item-type checks, so any level
   * is accepted. A name that matches no key is refused.
   */
  public void addEchant(Player player, String enchantName, int level) {

    ItemStack item = player.getInventory().getItemInMainHand();
    Enchantment ench = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(enchantName.toLowerCase()));
    if(ench == null) {
      player.sendMessage("§cInvalid Enchant §f'" + enchantName + "§f'");
      return;
    }
    item.addUnsafeEnchantment(ench, level);
    player.sendMessage("§2The §fEnchant '" + enchantName + "§2' added to the item in your hand!");

  }

  /**
   * Lists every registered enchantment, skipping null entries, as key paths rather than enum-style
   * names.
   */
  public void showAllEnchants(Player player) {
    StringBuilder text = new StringBuilder();
    for(Enchantment ench : Enchantment.values()) {
      if(ench != null) {
        text.append(ench.getKey().getKey()).append(", ");
      }
    }

    player.sendMessage(text.toString());
  }

  public void showItemEnchants(Player player) {
    ItemStack item = player.getInventory().getItemInMainHand();

    // Only the item's meta enchantments are listed; an item without meta gets the "does not
    // contain" message.
    if((item.hasItemMeta() && item.getItemMeta().getEnchants() != null)) {
      StringBuilder text = new StringBuilder();
      for(Enchantment ench : item.getItemMeta().getEnchants().keySet()) {
        text.append(ench.getKey().getKey()).append(", ");
      }

      player.sendMessage(text.toString());
    } else {
      player.sendMessage("§cThe item in your hand does not contain enchants!");
    }

  }

  /**
   * Uses the same lowercase key lookup as addEchant, so the name may be given in any case.
   */
  public void removeEnchant(Player player, String enchantName) {

    ItemStack item = player.getInventory().getItemInMainHand();
    Enchantment ench = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(enchantName.toLowerCase()));

    if((item.hasItemMeta() && item.getItemMeta().getEnchants() != null)) {
      // Membership is checked on the stack's own enchantments, which are also where
      // removeEnchantment removes from.
      if(item.getEnchantments().containsKey(ench)) {
        item.removeEnchantment(ench);
        player.sendMessage("§2The §fEnchant '" + enchantName.toUpperCase() + "§f'§2 removed from the item in your hand!");
      } else {
        player.sendMessage("§cThe item in your hand does not contain this enchant!");
      }
    } else {
      player.sendMessage("§cThe item in your hand does not contain this enchant!");
    }

  }

}
