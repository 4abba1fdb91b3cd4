// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    public static final TagKey<Biome> IS_OCEAN = new TagKey<>(Identifier.withDefaultNamespace("is_ocean"));
    public static final TagKey<Biome> IS_DEEP_OCEAN = new TagKey<>(Identifier.withDefaultNamespace("is_deep_ocean"));
    public static final TagKey<Biome> IS_RIVER = new TagKey<>(Identifier.withDefaultNamespace("is_river"));
}
