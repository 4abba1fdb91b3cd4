/*
 * Clientbound payload holding one string that names who ended the attempt. ModPackets routes it on
 * the client to SharedLifeHud.onGameOver.
 */
package com.gartalia.sharedlifeplus.network;

import com.gartalia.sharedlifeplus.SharedLifeMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Informs clients that the shared attempt has ended and who caused it. */
public record GameOverPayload(String causedBy) implements CustomPacketPayload {

    /**
     * Channel id under the mod namespace, paired with CODEC in ModPackets.registerCommon.
     */
    public static final Type<GameOverPayload> TYPE = new Type<>(SharedLifeMod.id("game_over"));

    /**
     * One STRING_UTF8 field, so a decoded causedBy is always a string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GameOverPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, GameOverPayload::causedBy,
            GameOverPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
