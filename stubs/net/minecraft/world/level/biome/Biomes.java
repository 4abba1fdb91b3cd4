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
    public static final Holder<Biome> DEEP_OCEAN =
            new Holder.Reference<>(new Biome("deep_ocean"), Set.of(BiomeTags.IS_OCEAN, BiomeTags.IS_DEEP_OCEAN));
    public static final Holder<Biome> RIVER = new Holder.Reference<>(new Biome("river"), Set.of(BiomeTags.IS_RIVER));
}
