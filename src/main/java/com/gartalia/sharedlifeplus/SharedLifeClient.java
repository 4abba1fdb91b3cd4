/*
 * Sets up the client side. It loads the client config and registers the client packet receivers,
 * then registers three key mappings under one category and polls them at the end of each client
 * tick. It adds the HUD layer and the pause-menu button last. The key mappings are kept in static
 * fields so that open screens can test them and close themselves.
 */
package com.gartalia.sharedlifeplus;

import com.gartalia.sharedlifeplus.config.ClientConfig;
import com.gartalia.sharedlifeplus.hud.DeathScoreboardScreen;
import com.gartalia.sharedlifeplus.hud.SettingsMenuButton;
import com.gartalia.sharedlifeplus.hud.SettingsScreen;
import com.gartalia.sharedlifeplus.hud.SharedLifeHud;
import com.gartalia.sharedlifeplus.network.ModPackets;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;

/** Entrypoint "client": config, receptores, teclas, HUD y botón del menú de pausa. */
public final class SharedLifeClient implements ClientModInitializer {

    /**
     * The category is registered once, when the class loads, under the mod's "main" id, and all
     * three key mappings below are filed under it.
     */
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(SharedLifeMod.id("main"));

    /** Read by each screen to close itself on its own key. */
    public static KeyMapping SCOREBOARD_KEY;
    public static KeyMapping SETTINGS_KEY;
    public static KeyMapping TOGGLE_HUD_KEY;

    @Override
    public void onInitializeClient() {
        ClientConfig.load();
        ModPackets.registerClient();

        SCOREBOARD_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.sharedlife_plus.scoreboard", InputConstants.Type.KEYSYM, InputConstants.KEY_J, CATEGORY));
        SETTINGS_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.sharedlife_plus.settings", InputConstants.Type.KEYSYM, InputConstants.KEY_O, CATEGORY));
        TOGGLE_HUD_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.sharedlife_plus.toggle_hud", InputConstants.Type.KEYSYM, InputConstants.KEY_H, CATEGORY));

        // Each while loop drains every click queued since the previous tick. The loops don't check
        // client.screen again, so if J and O are both clicked in one tick, the scoreboard opens
        // first and the settings screen then replaces it. While a screen is open, this handler
        // leaves the clicks unconsumed.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Only while no screen is open; an open screen closes itself on its own key.
            if (client.screen != null) return;
            while (SCOREBOARD_KEY.consumeClick()) client.setScreen(new DeathScoreboardScreen());
            while (SETTINGS_KEY.consumeClick()) client.setScreen(new SettingsScreen());
            while (TOGGLE_HUD_KEY.consumeClick()) SharedLifeHud.toggleHidden();
        });

        // addLast puts this layer after those already registered, so it is drawn on top of them.
        HudElementRegistry.addLast(SharedLifeMod.id("hud"), SharedLifeHud::render);
        SettingsMenuButton.register();
    }
}
