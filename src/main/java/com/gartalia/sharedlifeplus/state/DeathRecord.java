/*
 * One entry of the death log: who died, the cause as a translation key with a fallback text, when,
 * and in which run. It carries a codec for saved data and another for network packets.
 */
package com.gartalia.sharedlifeplus.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record DeathRecord(String playerName, String causeKey, String causeFallback, long timestampMs, int runNumber) {
    /**
     * Saved keys use short names. A missing causeKey or causeFallback decodes as an empty string,
     * while name, ts and run are required.
     */
    public static final Codec<DeathRecord> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(DeathRecord::playerName),
            Codec.STRING.optionalFieldOf("causeKey", "").forGetter(DeathRecord::causeKey),
            Codec.STRING.optionalFieldOf("causeFallback", "").forGetter(DeathRecord::causeFallback),
            Codec.LONG.fieldOf("ts").forGetter(DeathRecord::timestampMs),
            Codec.INT.fieldOf("run").forGetter(DeathRecord::runNumber)
    ).apply(i, DeathRecord::new));

    /**
     * Writes the five fields in constructor order as UTF-8 strings and variable-length numbers, so
     * both sides must keep this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DeathRecord> STREAM_CODEC =
        StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, DeathRecord::playerName,
                ByteBufCodecs.STRING_UTF8, DeathRecord::causeKey,
                ByteBufCodecs.STRING_UTF8, DeathRecord::causeFallback,
                ByteBufCodecs.VAR_LONG,    DeathRecord::timestampMs,
                ByteBufCodecs.VAR_INT,     DeathRecord::runNumber,
                DeathRecord::new
        );
}
