// Stand-in for the Bukkit server API (see README.md): reached for its inherited Enchantment lookups.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class EnchantmentWrapper extends Enchantment {
    EnchantmentWrapper(NamespacedKey key) {
        super(key);
    }
}
