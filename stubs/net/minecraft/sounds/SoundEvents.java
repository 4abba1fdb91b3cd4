// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent PLAYER_HURT = new SoundEvent(Identifier.withDefaultNamespace("entity.player.hurt"));
}
