// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;

/** A few biomes with their tags. */
public final class Biomes {
    private Biomes() {}

    public static final Holder<Biome> PLAINS = new Holder.Reference<>(new Biome("plains"), Set.of());
    public static final Holder<Biome> OCEAN = new Holder.Reference<>(new Biome("ocean"), Set.of(BiomeTags.IS_OCEAN));
}
