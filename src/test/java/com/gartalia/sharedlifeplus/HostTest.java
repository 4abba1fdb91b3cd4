/*
 * Base class for the tests. It loads the mod once per JVM through both entrypoints against one
 * shared client, then gives each test its own server in a temporary folder. Helpers start that
 * server with named players, tick server and client in step, run console commands, build damage
 * sources from a message id, and read back what a player's connection was sent, either as payloads
 * or as chat lines. A test must call start before state() or tick, since both use the server
 * field.
 */
package com.gartalia.sharedlifeplus;

import com.gartalia.sharedlifeplus.state.SharedState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod once per JVM through its entrypoints, as Fabric does, and makes a fresh stand-in server per test. */
public abstract class HostTest {
    /**
     * Kept static so that one client, and the mod registrations made with it, serve every test
     * class in the JVM.
     */
    protected static Minecraft client;

    /**
     * JUnit creates a new folder for each test, so each server starts with an empty world and
     * config.
     */
    @TempDir protected Path dir;
    protected MinecraftServer server;

    @BeforeAll
    static void loadMod() throws IOException {
        // @BeforeAll runs once per test class; this guard stops a second class from running the
        // initializers again and registering everything twice.
        if (client != null) return;
        // Set before the entrypoints run, so the client config is written under a temporary
        // folder.
        FabricLoader.getInstance().setGameDir(Files.createTempDirectory("sharedlife-client"));
        client = new Minecraft();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** A started server in this test's folder, with the named players joined; the first is the client's, an operator. */
    protected ServerPlayer[] start(String... names) {
        server = new MinecraftServer(dir);
        server.start();
        ServerPlayer[] players = new ServerPlayer[names.length];
        for (int i = 0; i < names.length; i++) {
            players[i] = server.createPlayer(names[i]);
            // Only the first player gets owner level, which passes the moderator check, and is
            // connected to the client, so keys and screens act as this player.
            if (i == 0) {
                players[i].setPermissionLevel(PermissionLevel.OWNERS);
                client.connect(players[i]);
            }
            // Placing the player fires the join handling, so each player is sent settings, the
            // death log and the language.
            server.getPlayerList().placeNewPlayer(players[i]);
        }
        return players;
    }

    protected SharedState state() { return SharedState.get(server); }

    protected void tick(int times) {
        for (int i = 0; i < times; i++) {
            // The server goes first in each step, so the client tick sees what that server tick
            // sent.
            server.tick();
            client.tick();
        }
    }

    /** A console command. */
    protected void run(String command) {
        // The server's own command source passes every permission check, unlike the players'
        // sources.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    /**
     * The damage type has the given message id, zero exhaustion and no attacker, so the cause
     * shown falls back to the id, for example "fall".
     */
    protected static DamageSource damage(String msgId) { return new DamageSource(Holder.direct(new DamageType(msgId, 0f))); }

    /** The payloads of a type sent to a player, oldest first. */
    protected static <T> List<T> payloads(ServerPlayer p, Class<T> type) {
        // sent keeps packets in send order, so the last matching element is the newest.
        return p.connection.sent.stream().filter(ClientboundCustomPayloadPacket.class::isInstance)
                .map(c -> ((ClientboundCustomPayloadPacket) c).payload()).filter(type::isInstance).map(type::cast).toList();
    }

    /** The chat lines a player was sent. */
    protected static List<String> chat(ServerPlayer p) {
        return p.connection.sent.stream().filter(ClientboundSystemChatPacket.class::isInstance)
                .map(c -> ((ClientboundSystemChatPacket) c).content().getString()).toList();
    }
}
