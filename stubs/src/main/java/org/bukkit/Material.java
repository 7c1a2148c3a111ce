// Stand-in for the Bukkit server API (see README.md): item and block types, by their game names.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GLASS, APPLE, BREAD, ARROW,
    DIAMOND_SWORD(1), IRON_SWORD(1), BOW(1), DIAMOND_CHESTPLATE(1),
    POTION(1), SPLASH_POTION(1), LINGERING_POTION(1),
    BOOK, WRITABLE_BOOK(1), WRITTEN_BOOK(16), PLAYER_HEAD,
    SIGN(16), WALL_SIGN(16), SPAWNER;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
