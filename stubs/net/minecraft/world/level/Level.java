// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace("overworld"));

    private final RandomSource random = RandomSource.create();

    public abstract boolean isClientSide();

    /** The server running this level, or null on the client. */
    public abstract MinecraftServer getServer();

    public RandomSource getRandom() { return random; }
}
