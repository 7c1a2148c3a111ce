// Stand-in for the Bukkit server API (see README.md): a stack of items, its meta kept as a copy.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = Objects.requireNonNull(type, "material cannot be null");
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of the meta, of the kind this type takes; null for AIR. */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : ItemMeta.of(type, meta);
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** Stores a copy of the meta; null, or a meta that holds nothing, clears it. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null || itemMeta.serialize().isEmpty() ? null : ItemMeta.of(type, itemMeta);
        return true;
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta itemMeta = getItemMeta();
        itemMeta.addEnchant(ench, level, true);
        setItemMeta(itemMeta);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? new LinkedHashMap<>() : meta.getEnchants();
    }

    public int removeEnchantment(Enchantment ench) {
        ItemMeta itemMeta = getItemMeta();
        Integer level = itemMeta.getEnchants().get(ench);
        itemMeta.removeEnchant(ench);
        setItemMeta(itemMeta);
        return level == null ? 0 : level;
    }

    /** Same type and meta, whatever the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(
                meta == null ? null : meta.serialize(), other.meta == null ? null : other.meta.serialize());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : ItemMeta.of(type, meta);
        return copy;
    }

    /** The map a configuration saves, its "==" key naming this class. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", ItemStack.class.getName());
        map.put("type", type.name());
        if (amount != 1) map.put("amount", amount);
        if (meta != null) map.put("meta", meta.serialize());
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        Object amount = map.get("amount");
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), amount == null ? 1 : ((Number) amount).intValue());
        if (map.get("meta") instanceof Map) item.meta = ItemMeta.deserialize(item.type, (Map<?, ?>) map.get("meta"));
        return item;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : " " + meta.serialize());
    }
}
