// Stand-in for the Bukkit server API (see README.md): a player head's meta.
package org.bukkit.inventory.meta;

import java.util.Map;

/**
 * Player head meta whose setOwner always returns true, whereas Bukkit returns false for names over
 * sixteen characters.
 */
public class SkullMeta extends ItemMeta {
    private String owner;

    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override
    void copy(ItemMeta from) {
        super.copy(from);
        if (from instanceof SkullMeta) owner = ((SkullMeta) from).owner;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (owner != null) map.put("skull-owner", owner);
        return map;
    }

    @Override
    void load(Map<?, ?> map) {
        super.load(map);
        owner = (String) map.get("skull-owner");
    }
}
