// Stand-in for the Bukkit server API (see README.md): an item's meta. ItemStack hands out and stores
// copies; of() makes the kind a type takes.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();

    /** A new meta of the kind the type takes, holding a copy of what from holds (which may be null). */
    public static ItemMeta of(Material type, ItemMeta from) {
        ItemMeta meta;
        // Only written books, potions and player heads get their own kind here, where a server
        // gives more types one, writable books among them, which also take BookMeta.
        if (type == Material.WRITTEN_BOOK) meta = new BookMeta();
        else if (type == Material.POTION || type == Material.SPLASH_POTION || type == Material.LINGERING_POTION) meta = new PotionMeta();
        else if (type == Material.PLAYER_HEAD) meta = new SkullMeta();
        else meta = new ItemMeta();
        if (from != null) meta.copy(from);
        return meta;
    }

    void copy(ItemMeta from) {
        displayName = from.displayName;
        lore = from.lore == null ? null : new ArrayList<>(from.lore);
        enchants.putAll(from.enchants);
        flags.addAll(from.flags);
        modifiers.putAll(from.modifiers);
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    /** A copy of the lore, or null when there is none. */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The ignoreLevelRestriction flag is ignored and true is always returned, where Bukkit
        // returns false when it refuses a level outside the enchantment's range or when the level
        // was already set.
        enchants.put(Objects.requireNonNull(ench, "enchantment cannot be null"), level);
        return true;
    }

    public boolean removeEnchant(Enchantment ench) {
        return enchants.remove(ench) != null;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) flags.add(flag);
    }

    public void removeItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) flags.remove(flag);
    }

    public Set<ItemFlag> getItemFlags() {
        return flags.clone();
    }

    public boolean hasAttributeModifiers() {
        return !modifiers.isEmpty();
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
        return ArrayListMultimap.create(modifiers);
    }

    /** That attribute's modifiers, or null when it has none. */
    public Collection<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        return modifiers.containsKey(attribute) ? new ArrayList<>(modifiers.get(attribute)) : null;
    }

    /** Replaces all the modifiers. */
    public void setAttributeModifiers(Multimap<Attribute, AttributeModifier> attributeModifiers) {
        modifiers.clear();
        if (attributeModifiers != null) modifiers.putAll(attributeModifiers);
    }

    /** Drops all of that attribute's modifiers. */
    public boolean removeAttributeModifier(Attribute attribute) {
        return !modifiers.removeAll(attribute).isEmpty();
    }

    /** What the meta holds, as a configuration saves it; empty when it holds nothing. */
    public Map<String, Object> serialize() {
        // Unlike a server's meta, the map has no meta-type entry, so a meta holding nothing gives
        // an empty map, which ItemStack.setItemMeta takes as clearing the meta.
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (!enchants.isEmpty()) {
            Map<String, Object> levels = new LinkedHashMap<>();
            enchants.forEach((ench, level) -> levels.put(ench.getKey().getKey(), level));
            map.put("enchants", levels);
        }
        if (!flags.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (ItemFlag flag : flags) names.add(flag.name());
            map.put("flags", names);
        }
        if (!modifiers.isEmpty()) {
            List<Map<String, Object>> list = new ArrayList<>();
            modifiers.forEach((attribute, mod) -> {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("attribute", attribute.name());
                entry.put("uuid", mod.getUniqueId().toString());
                entry.put("name", mod.getName());
                entry.put("amount", mod.getAmount());
                entry.put("operation", mod.getOperation().name());
                if (mod.getSlot() != null) entry.put("slot", mod.getSlot().name());
                list.add(entry);
            });
            map.put("attributes", list);
        }
        return map;
    }

    public static ItemMeta deserialize(Material type, Map<?, ?> map) {
        ItemMeta meta = of(type, null);
        meta.load(map);
        return meta;
    }

    void load(Map<?, ?> map) {
        displayName = (String) map.get("display-name");
        if (map.get("lore") != null) setLore(strings(map.get("lore")));
        if (map.get("enchants") instanceof Map) {
            ((Map<?, ?>) map.get("enchants")).forEach((key, level) -> enchants.put(
                    Enchantment.getByKey(NamespacedKey.minecraft((String) key)), ((Number) level).intValue()));
        }
        if (map.get("flags") != null) for (String flag : strings(map.get("flags"))) flags.add(ItemFlag.valueOf(flag));
        if (map.get("attributes") instanceof List) {
            for (Object item : (List<?>) map.get("attributes")) {
                Map<?, ?> entry = (Map<?, ?>) item;
                Object slot = entry.get("slot");
                modifiers.put(Attribute.valueOf((String) entry.get("attribute")), new AttributeModifier(
                        UUID.fromString((String) entry.get("uuid")), (String) entry.get("name"),
                        ((Number) entry.get("amount")).doubleValue(),
                        AttributeModifier.Operation.valueOf((String) entry.get("operation")),
                        slot == null ? null : EquipmentSlot.valueOf((String) slot)));
            }
        }
    }

    private static List<String> strings(Object list) {
        List<String> strings = new ArrayList<>();
        for (Object item : (List<?>) list) strings.add(String.valueOf(item));
        return strings;
    }
}
