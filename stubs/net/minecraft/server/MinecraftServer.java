// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/** A server on a folder: the world in {@code <folder>/world}, one overworld, a player list and the commands. */
public class MinecraftServer {
    private final Path serverDirectory;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        this.overworld = new ServerLevel(this, Level.OVERWORLD, getWorldPath(LevelResource.ROOT));
    }

    public Path getServerDirectory() { return serverDirectory; }

    public Path getWorldPath(LevelResource resource) { return serverDirectory.resolve("world").resolve(resource.id()).normalize(); }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }

    /** The console: every permission, answers printed to the log. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, PermissionLevel.OWNERS, this::sendSystemMessage, false);
    }

    /** The server's log (standard output). */
    public void sendSystemMessage(Component message) { System.out.println(message.getString()); }

    /** Registers the commands, then fires SERVER_STARTED. */
    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext() {},
                Commands.CommandSelection.DEDICATED);
        // SERVER_STARTING never fires here; on Fabric's real server it fires before
        // SERVER_STARTED.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** One tick: players who died respawn at once, then END_SERVER_TICK. */
    public void tick() {
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) {
            // Minecraft keeps a dead player dead until its client asks to respawn.
            if (p.isDead()) p.respawn();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** A player of this name (offline UUID) at the respawn point, not yet in the world: see PlayerList.placeNewPlayer. */
    public ServerPlayer createPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name));
        player.respawn();
        return player;
    }

    /** Saves the world: border, respawn point and dirty saved data. */
    public void stop() { overworld.save(); }
}
