// Stand-in for the Bukkit server API (see README.md): an online player. An operator has every
// permission, any other player none.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final Location location;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Block target = new Block();
    private boolean op;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        // Ignores the name, where Bukkit checks that permission.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The block the player looks at. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        // Ignores both arguments and always returns one fixed block, where Bukkit traces the line
        // of sight.
        return target;
    }

    public Location getLocation() {
        return location.clone();
    }
}
