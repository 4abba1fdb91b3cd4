// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    /** The stand-in's biomes are set by hand, so the sampler holds nothing. */
    public static final class Sampler {}
}
