/*
 * Clientbound payload carrying the server's active locale, the locales it offers, and a flat
 * translation map. ModPackets fills it from LangService, and the client passes all three parts to
 * ClientLang.update.
 */
package com.gartalia.sharedlifeplus.network;

import com.gartalia.sharedlifeplus.SharedLifeMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Broadcast of active locale, available locales and translation dictionary.
 *
 * The dictionary is a flat {@code key → translated string} map.
 */
public record LangPayload(String locale, List<String> available, Map<String, String> dict) implements CustomPacketPayload {

    public static final Type<LangPayload> TYPE = new Type<>(SharedLifeMod.id("lang"));

    /**
     * Encodes the locale, then a count-prefixed string list, then the map. On decode the map is
     * rebuilt into a new HashMap, so entry order is not kept.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LangPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, LangPayload::locale,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), LangPayload::available,
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8), LangPayload::dict,
            LangPayload::new
    );

    /**
     * Only available is copied. dict is stored as given, and a null available stays null.
     */
    public LangPayload {
        // Defensive copy: avoids aliasing the caller's list.
        if (available != null) available = new ArrayList<>(available);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
