/*
 * Clientbound payload that carries the whole death log as a list of DeathRecord entries; the
 * client passes the list to DeathScoreboardScreen.updateLog.
 */
package com.gartalia.sharedlifeplus.network;

import com.gartalia.sharedlifeplus.SharedLifeMod;
import com.gartalia.sharedlifeplus.state.DeathRecord;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record DeathLogPayload(List<DeathRecord> entries) implements CustomPacketPayload {

    /**
     * Channel id under the mod namespace; ModPackets registers it with CODEC.
     */
    public static final Type<DeathLogPayload> TYPE = new Type<>(SharedLifeMod.id("death_log"));

    /**
     * Writes a count-prefixed list, encoding each element with DeathRecord.STREAM_CODEC, then
     * rebuilds the record from the decoded list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DeathLogPayload> CODEC = StreamCodec.composite(
            DeathRecord.STREAM_CODEC.apply(ByteBufCodecs.list()), DeathLogPayload::entries,
            DeathLogPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
