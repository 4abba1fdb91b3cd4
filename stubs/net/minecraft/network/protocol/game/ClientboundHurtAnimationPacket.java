// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.LivingEntity;

/** Plays the hurt animation on the entity with this id. */
public record ClientboundHurtAnimationPacket(int id) implements Packet<Object> {
    /**
     * Only the id is kept. Minecraft's constructor also sends the entity's hurt direction as a
     * yaw.
     */
    public ClientboundHurtAnimationPacket(LivingEntity entity) { this(entity.getId()); }
}
