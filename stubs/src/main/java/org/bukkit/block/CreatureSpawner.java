// Stand-in for the Bukkit server API (see README.md): a spawner's state.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType = EntityType.PIG;

    CreatureSpawner(Block block) {
        super(block);
    }

    public void setSpawnedType(EntityType spawnedType) {
        this.spawnedType = spawnedType;
    }

    @Override
    public String toString() {
        return super.toString() + " spawns " + spawnedType;
    }
}
