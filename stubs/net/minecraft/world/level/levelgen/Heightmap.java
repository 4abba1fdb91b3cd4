// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    /** The stand-in has no leaves or non-blocking blocks, so both give the top non-air block. */
    public enum Types { WORLD_SURFACE, MOTION_BLOCKING_NO_LEAVES }
}
