// Stand-in for the Bukkit server API (see README.md): a player's 36 slots; slot 0 is held.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];

    /** The held stack itself, so changes to it stay; AIR when the hand is empty. */
    public ItemStack getItemInMainHand() {
        return contents[0] == null ? new ItemStack(Material.AIR) : contents[0];
    }

    /** The first empty slot, or -1. */
    public int firstEmpty() {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) return slot;
        }
        return -1;
    }

    /** Copies of the 36 slots' stacks, null for an empty slot. */
    public ItemStack[] getContents() {
        ItemStack[] copies = new ItemStack[contents.length];
        for (int slot = 0; slot < contents.length; slot++) copies[slot] = contents[slot] == null ? null : contents[slot].clone();
        return copies;
    }

    /**
     * Adds copies: first onto similar stacks up to the type's stack size, then into empty slots.
     * Returns what did not fit, by argument index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int amount = item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                    ItemStack held = contents[slot];
                    if (pass == 0 ? !item.isSimilar(held) : held != null) continue;
                    if (held == null) {
                        held = contents[slot] = item.clone();
                        held.setAmount(0);
                    }
                    int moved = Math.max(0, Math.min(amount, item.getType().getMaxStackSize() - held.getAmount()));
                    held.setAmount(held.getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }
}
