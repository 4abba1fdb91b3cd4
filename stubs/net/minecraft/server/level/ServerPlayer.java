// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private PermissionLevel permissionLevel = PermissionLevel.ALL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override public ServerLevel level() { return (ServerLevel) level; }

    public boolean setGameMode(GameType gameMode) { return this.gameMode.changeGameModeForPlayer(gameMode); }

    /** Spectators and creative players take no damage. */
    @Override protected boolean isInvulnerable() {
        GameType mode = gameMode.getGameModeForPlayer();
        return mode == GameType.SPECTATOR || mode == GameType.CREATIVE;
    }

    /**
     * Relative flags, xRot and setCamera are ignored and no packet is sent, while the host's
     * teleport keeps relative coordinates relative and tells the client the new position.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
                              float yRot, float xRot, boolean setCamera) {
        this.level = level;
        setPos(x, y, z);
        setYRot(yRot);
        return true;
    }

    public PermissionSet permissions() { return LevelBasedPermissionSet.forLevel(permissionLevel); }

    /** Operator level, as the server's op list would give it. */
    public void setPermissionLevel(PermissionLevel permissionLevel) { this.permissionLevel = permissionLevel; }

    public void sendSystemMessage(Component message) { connection.send(new ClientboundSystemChatPacket(message, false)); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, permissionLevel, this::sendSystemMessage, false);
    }

    /** Back at the level's respawn point with full vitals, as an immediate respawn. */
    public void respawn() {
        // The same player object is restored in place, while the host's respawn replaces the
        // ServerPlayer with a new one.
        restoreAfterDeath();
        BlockPos pos = level().getRespawnData().pos();
        teleportTo(level(), pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0f, 0f, false);
    }
}
