// Stand-in for the Bukkit server API (see README.md): the enchantment registry, by minecraft: key.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class Enchantment {
    private static final Map<NamespacedKey, Enchantment> byKey = new LinkedHashMap<>();

    static {
        for (String key : ("protection fire_protection feather_falling thorns sharpness smite knockback"
                + " fire_aspect looting efficiency silk_touch unbreaking fortune power infinity mending").split(" ")) {
            new Enchantment(NamespacedKey.minecraft(key));
        }
    }

    private final NamespacedKey key;

    Enchantment(NamespacedKey key) {
        this.key = key;
        byKey.put(key, this);
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** The enchantment under that key, or null. */
    public static Enchantment getByKey(NamespacedKey key) {
        return byKey.get(key);
    }

    public static Enchantment[] values() {
        return byKey.values().toArray(new Enchantment[0]);
    }
}
