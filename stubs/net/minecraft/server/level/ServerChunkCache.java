// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ChunkGenerator generator = new ChunkGenerator();
    private final RandomState randomState = new RandomState();

    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }
}
