// Stand-in for the Bukkit server API (see README.md): a block; its state changes only through
// BlockState.update().
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private Material type = Material.AIR;
    BlockState state = new BlockState(this);

    public Material getType() {
        return type;
    }

    /** Makes the block a new one of that type, with a fresh state. */
    public void setType(Material type) {
        this.type = type;
        if (type.name().contains("SIGN")) state = new Sign(this);
        else if (type == Material.SPAWNER) state = new CreatureSpawner(this);
        else state = new BlockState(this);
    }

    /** A snapshot of the block's state. */
    public BlockState getState() {
        return state.copy();
    }

    @Override
    public String toString() {
        return state.toString();
    }
}
