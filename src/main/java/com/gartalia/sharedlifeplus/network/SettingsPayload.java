/*
 * Clientbound record of the six sharing and death-handling toggles plus the active flag.
 * ModPackets.settingsPayloadOf builds it from SharedState, and the client applies it through
 * SettingsScreen.updateSettings.
 */
package com.gartalia.sharedlifeplus.network;

import com.gartalia.sharedlifeplus.SharedLifeMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Sincronización de toggles y estado activo desde servidor a clientes. */
public record SettingsPayload(
        boolean shareHealth,
        boolean shareFood,
        boolean shareInventory,
        boolean resetWorldOnDeath,
        boolean copyInventoryAfterDeath,
        boolean loseInventoryOnDeath,
        boolean active
) implements CustomPacketPayload {

    /**
     * Channel id under the mod namespace, registered with CODEC in ModPackets.registerCommon.
     */
    public static final Type<SettingsPayload> TYPE = new Type<>(SharedLifeMod.id("settings"));

    /**
     * Seven BOOL fields, one byte each. Their sequence here sets the wire layout, and composite
     * passes the decoded values to the constructor in this same order, so reordering entries
     * without the record components mismatches fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SettingsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SettingsPayload::shareHealth,
            ByteBufCodecs.BOOL, SettingsPayload::shareFood,
            ByteBufCodecs.BOOL, SettingsPayload::shareInventory,
            ByteBufCodecs.BOOL, SettingsPayload::resetWorldOnDeath,
            ByteBufCodecs.BOOL, SettingsPayload::copyInventoryAfterDeath,
            ByteBufCodecs.BOOL, SettingsPayload::loseInventoryOnDeath,
            ByteBufCodecs.BOOL, SettingsPayload::active,
            SettingsPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
