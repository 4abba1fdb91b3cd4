// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface LevelData {
    record RespawnData(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
        public static RespawnData of(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
            return new RespawnData(dimension, pos, yaw, pitch);
        }
    }
}
