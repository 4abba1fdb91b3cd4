/*
 * Sets up the server side. It registers the payload types, the damage and death handlers and the
 * command, then hooks server start, the end of each server tick and each player join. Every hook
 * fetches SharedState from the server, and that state is the store all handlers read and change.
 * Each tick always runs the auto-reset and restore timers and the HUD broadcast. Vitals and
 * inventory syncing run only while a run is active and not over. A joiner is fitted into the run
 * first and is then sent the settings, the death log and the language.
 */
package com.gartalia.sharedlifeplus;

import com.gartalia.sharedlifeplus.command.SharedLifeCommand;
import com.gartalia.sharedlifeplus.lang.LangService;
import com.gartalia.sharedlifeplus.network.ModPackets;
import com.gartalia.sharedlifeplus.state.DataMigration;
import com.gartalia.sharedlifeplus.state.SharedState;
import com.gartalia.sharedlifeplus.sync.DeathHandler;
import com.gartalia.sharedlifeplus.sync.HurtHandler;
import com.gartalia.sharedlifeplus.sync.InventorySync;
import com.gartalia.sharedlifeplus.sync.RunManager;
import com.gartalia.sharedlifeplus.sync.VitalsSync;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Entrypoint "main": registra payloads, handlers, comando y los eventos de servidor. */
public final class SharedLifeMod implements ModInitializer {

    public static final String MOD_ID = "sharedlife_plus";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Builds an identifier in the mod's namespace; for example, id("hud") gives
     * sharedlife_plus:hud.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        ModPackets.registerCommon();
        DeathHandler.register();
        HurtHandler.register();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                SharedLifeCommand.register(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // La migración va antes de que nada cargue el state con el nombre nuevo.
            DataMigration.run(server);
            // The locale is read from the saved state, so a language chosen with the lang command
            // is back after a restart (the migration test starts with de_de this way).
            LangService.INSTANCE.init(server, SharedState.get(server).getLocale());
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            SharedState state = SharedState.get(server);
            // These two timers sit outside the active check below, so the game-over countdown can
            // still run out and start a new run.
            DeathHandler.tickAutoReset(server, state);
            DeathHandler.tickPendingInventoryRestore(server, state);
            ModPackets.broadcastHudSync(server, state);
            // In the game-over countdown, or while stopped, health, food and items are not copied
            // between players.
            if (state.isActive() && !state.isGameOver()) {
                VitalsSync.tick(server, state);
                InventorySync.reconcile(server, state);
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.player;
            SharedState state = SharedState.get(server);
            // This runs before the inventory push, so a joiner who is outside the run is moved and
            // set up first. The tests show an outside or spectator joiner sent to the run's spawn
            // in survival.
            RunManager.integrateStalePlayer(server, player, state);
            // The saved inventory is canonical: a returning player's old items must not be taken
            // by reconcile as a change and handed to everyone.
            if (state.isActive() && !state.isGameOver() && state.isShareInventory()) {
                InventorySync.syncFullInventoryToAll(server, state);
            }
            // Earlier broadcasts never reached this player, so the joiner is sent its own copy of
            // the settings, the death log and the language.
            ModPackets.sendSettingsTo(player, state);
            ModPackets.sendDeathLogTo(player, state);
            ModPackets.sendLangTo(player);
        });
    }
}
