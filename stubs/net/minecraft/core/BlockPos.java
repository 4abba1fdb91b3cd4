// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
}
