// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.PlayerSkin;

/** The client's player: it shows the state of the server player it is bound to, as the network would sync it. */
public class LocalPlayer {
    public final ClientPacketListener connection;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.connection = new ClientPacketListener(serverPlayer);
    }

    public GameProfile getGameProfile() { return serverPlayer.getGameProfile(); }
    /**
     * This is always the default wide skin, not the profile's own skin.
     */
    public PlayerSkin getSkin() { return new PlayerSkin(Identifier.withDefaultNamespace("entity/player/wide/steve")); }
    public double getX() { return serverPlayer.getX(); }
    public double getY() { return serverPlayer.getY(); }
    public double getZ() { return serverPlayer.getZ(); }
    public float getYRot() { return serverPlayer.getYRot(); }
    public PermissionSet permissions() { return serverPlayer.permissions(); }
}
