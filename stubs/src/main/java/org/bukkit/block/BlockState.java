// Stand-in for the Bukkit server API (see README.md): a snapshot of a block's state.
package org.bukkit.block;

public class BlockState implements Cloneable {
    private final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    /** Writes this snapshot back to its block. */
    public boolean update() {
        block.state = copy();
        return true;
    }

    BlockState copy() {
        try {
            return (BlockState) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return block.getType().name();
    }
}
