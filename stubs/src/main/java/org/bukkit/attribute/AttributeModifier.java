// Stand-in for the Bukkit server API (see README.md): one modifier of an attribute.
package org.bukkit.attribute;

import java.util.UUID;

import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier {
    private final UUID uuid;
    private final String name;
    private final double amount;
    private final Operation operation;
    private final EquipmentSlot slot;

    /**
     * Unlike Bukkit's, the constructor takes a null UUID or operation or an empty name unchecked.
     */
    public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
        this.uuid = uuid;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
        this.slot = slot;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public Operation getOperation() {
        return operation;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }

    public enum Operation {
        ADD_NUMBER, ADD_SCALAR, MULTIPLY_SCALAR_1
    }
}
