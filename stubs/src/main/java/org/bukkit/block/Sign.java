// Stand-in for the Bukkit server API (see README.md): a sign's state, four lines of text.
package org.bukkit.block;

import java.util.Arrays;

public class Sign extends BlockState {
    private String[] lines = {"", "", "", ""};

    Sign(Block block) {
        super(block);
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    BlockState copy() {
        Sign copy = (Sign) super.copy();
        copy.lines = lines.clone();
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + " " + Arrays.toString(lines);
    }
}
