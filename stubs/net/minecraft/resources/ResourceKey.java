// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(Identifier registry, Identifier location) { return new ResourceKey<>(registry, location); }
}
