// Stand-in for the host (Fabric API): only what the mod and the stand-in host call.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** Encodes the payload with its registered codec and sends what decodes from those bytes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        StreamCodec codec = PayloadTypeRegistry.clientboundPlay().codec(payload.type());
        if (codec == null) throw new IllegalArgumentException("Payload not registered: " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) codec.decode(buf);
        player.connection.send(new ClientboundCustomPayloadPacket(decoded));
    }
}
