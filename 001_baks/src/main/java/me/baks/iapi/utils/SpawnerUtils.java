/*
 * Lets a player change the mob type of the spawner they are looking at. changeSpawnerType first
 * checks the targeted block through checkCursorSpawner, then sets the type, writes it back to the
 * world and lists every entity type name. The single instance is created lazily on the first
 * getInstance call.
 */
package me.baks.iapi.utils;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class SpawnerUtils{
    private static SpawnerUtils instance;

    private SpawnerUtils() {

    }

    public static SpawnerUtils getInstance() {
        if (instance == null) instance = new SpawnerUtils();
        return instance;
    }

    public void changeSpawnerType(Player player, String type) {
        // A null transparency set means only air is seen through, and the search stops at 10
        // blocks.
        Block block = player.getTargetBlock(null, 10);
        if (checkCursorSpawner(player)) {
            CreatureSpawner spawner = (CreatureSpawner) block.getState();
            // valueOf needs the exact enum constant name, including case, and throws
            // IllegalArgumentException for any other string, which the player is told of.
            try {
                spawner.setSpawnedType(EntityType.valueOf(type));
            } catch (IllegalArgumentException e) {
                player.sendMessage("§cInvalid Entity §f'" + type + "§f'");
                return;
            }
            // Writes the changed state back to the block; without it the spawner in the world
            // keeps its old type.
            spawner.update();
            player.sendMessage("Done!");
            listAll(player);
        }
    }

    private void listAll(Player player) {
        player.sendMessage("§bAll types: ");
        String message = "§e";
        for (EntityType type : EntityType.values()) {
            // Every name, the last included, is followed by the separator, so the message ends
            // with a trailing comma.
            message += type.toString() + "§f, §e";
        }
        player.sendMessage(message);
    }


    private boolean checkCursorSpawner(Player player) {
        Block block = player.getTargetBlock(null, 10);
        // Any other block, including air when nothing solid is within 10 blocks, fails the check
        // and the player is told.
        if (block != null && block.getType() == Material.SPAWNER) return true;
        player.sendMessage("Set cursor to spawner!");
        return false;
    }

}
