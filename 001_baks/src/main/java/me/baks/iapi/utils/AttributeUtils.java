/*
 * Edits attribute modifiers on the item in the player's main hand from command arguments, and
 * reports each outcome to the player as a chat message. addAttribute checks the argument count,
 * the attribute name and whether the item already has a modifier for that attribute before it
 * builds one. removeAttribute repeats the name and presence checks. The package-private check
 * helpers only read the item's meta.
 */
package me.baks.iapi.utils;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AttributeUtils {

  private static AttributeUtils instance;

  private AttributeUtils() {}

  /**
   * Lazy singleton; synchronized so that two threads calling it at once cannot create two
   * instances.
   */
  public static synchronized AttributeUtils getInstance() {
    if (instance == null) {
      instance = new AttributeUtils();
    }
    return instance;
  }

  /**
   * Expected args: [2] attribute, [3] amount, [4] operation, [5] slot, all uppercased, e.g.
   * "GENERIC_ARMOR 2 ADD_NUMBER CHEST". The slot may be left out, and then the modifier has none.
   */
  public void addAttribute(Player player, String[] args) {

    // At least five arguments are needed so that indexes 2 to 4 exist; index 5, the slot, is
    // optional.
    if(checkLength(args)) {

      String attrName = args[2].toUpperCase();

      // The name must be checked first, because checkAlreadyExist and the put below call
      // Attribute.valueOf, which throws for an unknown name.
      if(checkExistAttr(attrName)) {

        ItemStack item = player.getInventory().getItemInMainHand();

        // Each attribute gets at most one modifier from this command; adding a second one is
        // refused.
        if(!checkAlreadyExist(item, attrName)) {

          ItemMeta itemMeta = item.getItemMeta();

          // A random UUID gives every new modifier its own identity. An amount, operation or slot
          // that does not parse gets the usage line.
          AttributeModifier mod;
          try {
            mod = new AttributeModifier(
              UUID.randomUUID(),
              attrName,
              Double.parseDouble(args[3].toUpperCase()),
              AttributeModifier.Operation.valueOf(args[4].toUpperCase()),
              args.length > 5 ? EquipmentSlot.valueOf(args[5].toUpperCase()) : null
            );
          } catch (IllegalArgumentException e) {
            player.sendMessage("/itemizer attr add <name> <value> <operation> [slot]");
            return;
          }

          // The existing modifiers are copied into a new mutable multimap, because
          // setAttributeModifiers replaces the whole set; without the copy, earlier modifiers
          // would be lost.
          Multimap<Attribute, AttributeModifier> map = ArrayListMultimap.create();


          if(itemMeta.hasAttributeModifiers()) {
            map.putAll(itemMeta.getAttributeModifiers());
          }
          map.put(Attribute.valueOf(attrName), mod);

          itemMeta.setAttributeModifiers(map);

          // getItemMeta hands out a copy, so the change only reaches the item once the meta is
          // written back.
          item.setItemMeta(itemMeta);
          player.sendMessage("Good!");
        } else {
          player.sendMessage("Already exist!");
        }

      } else {
        player.sendMessage("Invalid Attribute");
      }
    } else {
      player.sendMessage("/itemizer attr add <name> <value> <operation> [slot]");
    }
  }

  /**
   * keys() of the multimap yields an attribute once per modifier. An item without meta gets no
   * message at all.
   */
  public void listAttributesItem(Player player) {
    ItemStack item = player.getInventory().getItemInMainHand();
    if(item.hasItemMeta()) {
      ItemMeta itemMeta = item.getItemMeta();
      if(item.getItemMeta().hasAttributeModifiers()) {
        player.sendMessage("§2Item Attributes: ");
        for(Attribute attr : itemMeta.getAttributeModifiers().keys()) {
          player.sendMessage("§e" + attr.name());
        }
      } else {
        player.sendMessage("§eItem has no attributes.");
      }
    }
  }

  public void listAttributes(Player player) {
    player.sendMessage("§2Supported attribute types: ");
    for(Attribute attr : Attribute.values()) {
      player.sendMessage("§e" + attr.name());
    }
  }

  public void removeAttribute(Player player, String[] args) {

    // Only exactly three arguments are handled. removeAttributeModifier(Attribute) drops every
    // modifier of that attribute, not only the one added here.
    if(args.length == 3) {
      String attrName = args[2].toUpperCase();
      ItemStack item = player.getInventory().getItemInMainHand();

      if(checkExistAttr(attrName)) {

        if(checkAlreadyExist(item, attrName)) {
          ItemMeta itemMeta = item.getItemMeta();
          itemMeta.removeAttributeModifier(Attribute.valueOf(attrName));
          item.setItemMeta(itemMeta);
          player.sendMessage("Attribute removed");
        } else {
          player.sendMessage("Attribute not found");
        }

      } else {
        player.sendMessage("Invalid Attribute");
      }

    }

  }


  /**
   * True when the item's meta has at least one modifier for the named attribute. The name must
   * already be valid, since valueOf throws otherwise.
   */
  boolean checkAlreadyExist(ItemStack item, String attrName) {
    if(item.hasItemMeta()) {
      if(item.getItemMeta().hasAttributeModifiers()) {
        Collection<AttributeModifier> mods = item.getItemMeta().getAttributeModifiers(Attribute.valueOf(attrName));
        if(mods != null && !mods.isEmpty()) {
          return true;
        }
      }
    }
    return false;
  }

  boolean checkLength(String[] args) {
    if(args.length >= 5) {
      return true;
    }
    return false;
  }

  /**
   * Case-insensitive linear scan over Attribute.values(), so "generic_armor" matches GENERIC_ARMOR
   * without throwing, unlike valueOf.
   */
  boolean checkExistAttr(String name) {
    boolean found = false;
    for(Attribute attr : Attribute.values()) {
      if(name.equalsIgnoreCase(attr.name())) {
        found = true;
        break;
      }
    }

    return found;
  }

}
