/*
 * Wires up the mod's five clientbound payloads. registerCommon registers each type with its codec,
 * and registerClient routes each received payload into HUD, screen or language state on the
 * client. The other methods build payloads from SharedState or LangService and send them either to
 * one player or to every online player. broadcastHudSync throttles itself with a static counter
 * shared across all calls. The other send methods transmit immediately. The types must be
 * registered before any of these payloads are sent or received.
 */
package com.gartalia.sharedlifeplus.network;

import com.gartalia.sharedlifeplus.hud.DeathScoreboardScreen;
import com.gartalia.sharedlifeplus.hud.SettingsScreen;
import com.gartalia.sharedlifeplus.hud.SharedLifeHud;
import com.gartalia.sharedlifeplus.lang.ClientLang;
import com.gartalia.sharedlifeplus.lang.LangService;
import com.gartalia.sharedlifeplus.state.SharedState;

import java.util.ArrayList;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ModPackets {

    /**
     * Calls to broadcastHudSync since the last send. It is static, so the server and state passed
     * in do not affect it.
     */
    private static int tickCounter = 0;
    /**
     * The counter resets after each send, so a payload goes out on every 20th call.
     */
    private static final int BROADCAST_EVERY_TICKS = 20; // 1 segundo

    private ModPackets() {}

    /**
     * Pairs each payload TYPE with its CODEC. A type missing here cannot be sent or decoded.
     */
    public static void registerCommon() {
        PayloadTypeRegistry.clientboundPlay().register(HudSyncPayload.TYPE, HudSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(GameOverPayload.TYPE, GameOverPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DeathLogPayload.TYPE, DeathLogPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SettingsPayload.TYPE, SettingsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(LangPayload.TYPE, LangPayload.CODEC);
    }

    /**
     * Client receivers of the five payloads; Fabric runs each on the client thread.
     */
    public static void registerClient() {
        ClientPlayNetworking.registerGlobalReceiver(HudSyncPayload.TYPE, (payload, context) -> SharedLifeHud.onSync(payload));
        ClientPlayNetworking.registerGlobalReceiver(GameOverPayload.TYPE, (payload, context) -> SharedLifeHud.onGameOver(payload));
        ClientPlayNetworking.registerGlobalReceiver(DeathLogPayload.TYPE, (payload, context) -> DeathScoreboardScreen.updateLog(payload.entries()));
        ClientPlayNetworking.registerGlobalReceiver(SettingsPayload.TYPE, (payload, context) -> SettingsScreen.updateSettings(payload));
        ClientPlayNetworking.registerGlobalReceiver(LangPayload.TYPE,
                (payload, context) -> ClientLang.update(payload.locale(), payload.available(), payload.dict()));
    }

    /**
     * For example, with the counter at 19 the increment brings it to 20, so this call sends and
     * resets the counter to 0. Calls that bring it to 1 through 19 return early.
     */
    public static void broadcastHudSync(MinecraftServer server, SharedState state) {
        tickCounter++;
        if (tickCounter < BROADCAST_EVERY_TICKS) return;
        tickCounter = 0;

        // totalDeaths is the size of the death log, so it counts recorded entries.
        HudSyncPayload payload = new HudSyncPayload(
                state.getElapsedMs(),
                state.getDeathLog().size(),
                state.isActive(),
                state.isGameOver()
        );

        // The same payload instance goes to every online player.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(p, payload);
        }
    }

    public static void broadcastDeathLog(MinecraftServer server, SharedState state) {
        // The state's log list is wrapped as is and encoded when sent.
        DeathLogPayload payload = new DeathLogPayload(state.getDeathLog());
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(p, payload);
        }
    }

    /**
     * Sends only to the given player, using the log as it stands at call time.
     */
    public static void sendDeathLogTo(ServerPlayer player, SharedState state) {
        ServerPlayNetworking.send(player, new DeathLogPayload(state.getDeathLog()));
    }

    /**
     * All seven arguments are booleans, so their order must match the SettingsPayload components.
     * A swap would still compile but would mislabel the toggles.
     */
    public static SettingsPayload settingsPayloadOf(SharedState state) {
        return new SettingsPayload(
                state.isShareHealth(),
                state.isShareFood(),
                state.isShareInventory(),
                state.isResetWorldOnDeath(),
                state.isCopyInventoryAfterDeath(),
                state.isLoseInventoryOnDeath(),
                state.isActive()
        );
    }

    /**
     * Builds one payload and sends it to every online player.
     */
    public static void broadcastSettings(MinecraftServer server, SharedState state) {
        SettingsPayload payload = settingsPayloadOf(state);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(p, payload);
        }
    }

    public static void sendSettingsTo(ServerPlayer player, SharedState state) {
        ServerPlayNetworking.send(player, settingsPayloadOf(state));
    }

    /** Builds the current LangPayload from {@link LangService#INSTANCE}. */
    public static LangPayload langPayload() {
        LangService lang = LangService.INSTANCE;
        // available is copied here, and LangPayload's constructor copies it again. The dictionary
        // map is passed by reference.
        return new LangPayload(lang.currentLocale(),
                               new ArrayList<>(lang.available()),
                               lang.currentDict());
    }

    /**
     * Builds the payload once, so every client receives the same locale snapshot.
     */
    public static void broadcastLang(MinecraftServer server) {
        LangPayload payload = langPayload();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(p, payload);
        }
    }

    /**
     * Builds a fresh payload for this one player from the current LangService state.
     */
    public static void sendLangTo(ServerPlayer player) {
        ServerPlayNetworking.send(player, langPayload());
    }
}
