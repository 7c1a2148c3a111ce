// Stand-in for the Bukkit server API (see README.md): the one world; it keeps what is dropped in it.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    private final PrintStream out;
    private final List<ItemStack> drops = new ArrayList<>();

    public World(PrintStream out) {
        this.out = out;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item.clone());
        out.println("Dropped " + item + " at " + location);
    }
}
