// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level.chunk;

/** A loaded chunk; the stand-in keeps blocks in the level, so it is only a marker. */
public record LevelChunk(int x, int z) {}
