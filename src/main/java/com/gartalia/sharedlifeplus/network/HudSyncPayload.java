/*
 * Clientbound snapshot of HUD state: elapsed milliseconds, death count, and the active and
 * game-over flags. ModPackets builds it from SharedState once every 20 calls of broadcastHudSync,
 * and the client hands it to SharedLifeHud.onSync.
 */
package com.gartalia.sharedlifeplus.network;

import com.gartalia.sharedlifeplus.SharedLifeMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record HudSyncPayload(long elapsedMs, int totalDeaths, boolean active, boolean gameOver)
        implements CustomPacketPayload {

    public static final Type<HudSyncPayload> TYPE = new Type<>(SharedLifeMod.id("hud_sync"));

    /**
     * Variable-length ints keep small times and counts short on the wire. Entry order defines the
     * byte layout and the constructor argument order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HudSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, HudSyncPayload::elapsedMs,
            ByteBufCodecs.VAR_INT, HudSyncPayload::totalDeaths,
            ByteBufCodecs.BOOL, HudSyncPayload::active,
            ByteBufCodecs.BOOL, HudSyncPayload::gameOver,
            HudSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
