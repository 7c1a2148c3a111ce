// Stand-in for the Bukkit server API (see README.md): equipment slots, by their game names.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
