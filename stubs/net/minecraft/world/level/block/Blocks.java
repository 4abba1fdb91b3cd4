// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(true, false);
    public static final Block DIRT = new Block(false, false);
    public static final Block WATER = new Block(false, true);
}
