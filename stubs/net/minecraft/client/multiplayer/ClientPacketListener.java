// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

/** The client's connection; a command it sends runs on the server as its player. */
public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    public void sendCommand(String command) {
        serverPlayer.level().getServer().getCommands()
                .performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }
}
