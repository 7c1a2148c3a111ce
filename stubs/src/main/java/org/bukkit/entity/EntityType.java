// Stand-in for the Bukkit server API (see README.md): entity types, by their game names.
package org.bukkit.entity;

public enum EntityType {
    PIG, COW, SHEEP, CHICKEN, ZOMBIE, SKELETON, CREEPER, SPIDER, CAVE_SPIDER, BLAZE, ENDERMAN, SILVERFISH
}
