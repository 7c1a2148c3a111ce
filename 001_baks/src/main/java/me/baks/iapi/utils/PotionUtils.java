/*
 * Adds, removes and lists custom effects on the potion in the player's main hand.
 * checkPotionInHand accepts POTION, SPLASH_POTION and LINGERING_POTION. The add and remove methods
 * cast the meta to PotionMeta, which needs one of those items. Effect names are resolved through
 * PotionEffectType.getByName.
 */
package me.baks.iapi.utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionUtils {

  private static PotionUtils instance;

  private PotionUtils() {}

  public static synchronized PotionUtils getInstance() {
    if (instance == null) {
      instance = new PotionUtils();
    }
    return instance;
  }

  public void addPotionEffect(Player player, String[] args) {
    ItemStack item = player.getInventory().getItemInMainHand();
    // args: [2] effect type, [3] amplifier, [4] duration in ticks; without the amplifier, [3] is
    // the duration and the amplifier is 0. PotionEffect takes (type, duration, amplifier), which is
    // why the indexes are swapped. An unknown effect or a number that does not parse is refused.
    PotionEffectType type = PotionEffectType.getByName(args[2]);
    if(type == null) {
      player.sendMessage("§cInvalid Effect §f'" + args[2] + "§f'");
      return;
    }
    PotionEffect pot;
    try {
      // Example: "potion add SPEED 1 200" has five args, so the duration is args[4] = 200 and the
      // amplifier is args[3] = 1. "potion add SPEED 200" has four args, so the duration is args[3]
      // = 200 and the amplifier is 0.
      pot = new PotionEffect(type, Integer.parseInt(args[args.length > 4 ? 4 : 3]), args.length > 4 ? Integer.parseInt(args[3]) : 0);
    } catch (NumberFormatException e) {
      player.sendMessage("§b/itemizer potion add <§feffect§b> [§flevel§b] <§ftime[tick]§b>");
      return;
    }

    PotionMeta potionMeta = (PotionMeta) item.getItemMeta();

    // One custom effect per type: a second one of the same type is refused rather than replacing
    // the first.
    if(potionMeta.hasCustomEffect(pot.getType())) {
      player.sendMessage("§4This potion already has §f" + pot.getType().getName());
      return;
    }

    // The false argument means an existing effect of this type would not be overwritten, which the
    // check above already rules out.
    potionMeta.addCustomEffect(pot, false);
    item.setItemMeta(potionMeta);
    player.sendMessage(pot.getType().getName() + " §2added to the Potion");
  }

  public void removePotions(Player player, String effectName) {
    ItemStack item = player.getInventory().getItemInMainHand();
    // The name is uppercased before the lookup, so remove accepts names in any case.
    PotionEffectType potionEffect = PotionEffectType.getByName(effectName.toUpperCase());
    if(potionEffect == null) {
      player.sendMessage("§cInvalid Effect §f'" + effectName + "§f'");
      return;
    }

    PotionMeta potionMeta = (PotionMeta) item.getItemMeta();

    if(!potionMeta.hasCustomEffect(potionEffect)) {
      player.sendMessage("§cThis potion doesn't have §f" + potionEffect.getName());
    } else {
      potionMeta.removeCustomEffect(potionEffect);
      item.setItemMeta(potionMeta);
      player.sendMessage(potionEffect.getName() + " §2removed from the Potion");
    }
  }

  public void listPotions(Player player) {
    StringBuilder text = new StringBuilder();
    // Null entries are skipped; names are joined with ", ", leaving a trailing separator.
    for(PotionEffectType eff : PotionEffectType.values()) {
      if(eff != null) {
        text.append(eff.getName()).append(", ");
      }
    }

    player.sendMessage(text.toString());
  }

  public boolean checkPotionInHand(Player player) {
    ItemStack item = player.getInventory().getItemInMainHand();
    if(item != null) {
      if(item.getType() == Material.POTION ||
         item.getType() == Material.SPLASH_POTION ||
         item.getType() == Material.LINGERING_POTION) {
        return true;
      }
    }
    player.sendMessage("Get a POTION in your hand!");
    return false;
  }



}
