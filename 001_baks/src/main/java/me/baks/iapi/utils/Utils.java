/*
 * Holds shared helpers for commands that act on a player and the item in their main hand. The
 * check methods send the player a message and return false on failure, so a caller can simply
 * return. Other methods filter item arrays, give items with a ground-drop fallback, and change the
 * held item's meta, material or skull owner. The single instance is created lazily under a
 * synchronized getInstance.
 */
package me.baks.iapi.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.SkullMeta;

public class Utils{
    private static Utils instance;

    private Utils() {

    }

    public static synchronized Utils getInstance() {
        if (instance == null) instance = new Utils();
        return instance;
    }

    /**
     * Returns the hasPermission result, sending the refusal message only when it is false.
     */
    public boolean checkPex(Player player, String pex) {
        if(!player.hasPermission(pex)) {
            player.sendMessage("§4You don't have permissions!");
            return false;
        }
        return true;
    }

    public boolean checkItemInHand(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item != null && item.getType() != Material.AIR) return true;
        player.sendMessage("Get ITEM in hand!");
        return false;
    }

    public boolean checkSkullInHand(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item != null && item.getType() == Material.PLAYER_HEAD) return true;
        player.sendMessage("Get a SKULL in your hand!");
        return false;
    }

    public ItemStack[] getNonAirItems(ItemStack[] items) {
        final List<ItemStack> clearItems = new ArrayList<>();
        // Keeps the original order; for example [stone, null, air, dirt] gives [stone, dirt], and
        // an empty input gives an empty array.
        for (ItemStack item : items) if (item != null && item.getType() != Material.AIR) clearItems.add(item);
        return clearItems.toArray(new ItemStack[clearItems.size()]);
    }

    public void addItemPlayer(ItemStack item, Player player) {
        PlayerInventory inv = player.getInventory();
        // firstEmpty is -1 only when no slot is empty, so a full inventory drops the item even if
        // a matching stack has room. Only the inventory path adds a clone; the drop path passes
        // the caller's stack itself.
        if (inv.firstEmpty() >= 0) inv.addItem(item.clone());
        else {
            Location loc = player.getLocation();
            // The drop point is three blocks above the player's feet.
            loc.add(0, 3, 0);
            loc.getWorld().dropItemNaturally(loc, item);
        }
    }

    public void clearAll(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        // Setting null meta removes all meta data, such as the name, lore and enchantments, from
        // the held stack.
        item.setItemMeta(null);
        player.sendMessage("§2All data removed!");
    }

    public void changeMaterial(Player player, String material) {
        ItemStack item = player.getInventory().getItemInMainHand();
        // Material constants are upper-case, so the input is upper-cased first; getMaterial
        // returns null for an unknown name, which is refused.
        Material type = Material.getMaterial(material.toUpperCase());
        if (type == null) {
            player.sendMessage("§cInvalid Material §f'" + material + "§f'");
            return;
        }
        item.setType(type);
        // The message echoes the name as typed, not the upper-cased form that was looked up.
        player.sendMessage("§2The material of the item in your hand has been set to §f'" + material + "§f'");
    }

    public void skullName(Player player, String name) {
        // Color codes are translated first, so the translated text is used both as the owner and
        // in the reply.
        name = ColorUtils.getInstance().translateColors(name);
        ItemStack item = player.getInventory().getItemInMainHand();
        // The cast needs a player head in hand, which is what checkSkullInHand tests.
        SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
        skullMeta.setOwner(name);
        item.setItemMeta(skullMeta);
        player.sendMessage("§2The §fPlayer§2 of the head in your hand has been set to §f\"" + name + "§f\"");
    }


}
