/*
 * Drives the client through the shared host: the HUD, the three keys, the scoreboard, the settings
 * screen, the pause-menu button, language sync and the mixin config. Screens are checked by
 * rendering a frame and searching the texts it drew, whose allText joins them with newlines in
 * drawing order. A row is clicked at its label's position, so the checks depend on which texts are
 * drawn and in what order. The first player of each start is the connected operator.
 */
package com.gartalia.sharedlifeplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartalia.sharedlifeplus.hud.DeathScoreboardScreen;
import com.gartalia.sharedlifeplus.hud.SettingsScreen;
import com.gartalia.sharedlifeplus.lang.ClientLang;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

import org.junit.jupiter.api.Test;

class SharedLifeClientTest extends HostTest {

    /**
     * One client tick lets the END_CLIENT_TICK handler consume the click; the server is not
     * ticked.
     */
    private static void press(int key) {
        client.pressKey(key);
        client.tick();
    }

    /** Clicks the row whose label is this text in the current frame. */
    private static void clickRow(String label) {
        // Clicks one pixel inside the label's top-left corner, and throws when no text matches, so
        // a missing row fails the test.
        GuiGraphicsExtractor.Text t = client.render(0, 0).texts.stream().filter(x -> x.text().equals(label)).findFirst().orElseThrow();
        client.click(t.x() + 1, t.y() + 1);
    }

    private static Optional<AbstractWidget> button(String label) {
        return client.screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst();
    }

    @Test
    void hudShowsTheRunAndItsKeyHidesItAndKeepsTheChoice() throws Exception {
        ServerPlayer[] p = start("Alice", "Bob");
        run("sharedlife_plus start");
        p[0].setPos(10.5, 70, -3.2);
        p[0].setYRot(90f);
        tick(20);

        String hud = client.render(0, 0).allText();
        // The last seconds digit is left open because the run clock depends on how long the twenty
        // ticks take.
        assertTrue(hud.contains("Time: \n00:00:0"), hud);
        assertTrue(hud.contains("Your deaths: \n0\nTotal deaths: \n0"), hud);
        // The coordinates are floored: 10.5 gives 10 and -3.2 gives -4. A yaw of 90 reads as West.
        assertTrue(hud.contains("X: \n10\n  Y: \n70\n  Z: \n-4\n  Facing West"), hud);
        assertEquals(1, client.render(0, 0).faces.size());

        // Each press of H writes the hidden flag to the client properties file, so the choice
        // survives a restart.
        Path config = FabricLoader.getInstance().getConfigDir().resolve("sharedlife_plus-client.properties");
        press(InputConstants.KEY_H);
        assertFalse(client.render(0, 0).allText().contains("Time: "));
        assertTrue(Files.readString(config).contains("hudHidden=true"));
        press(InputConstants.KEY_H);
        assertTrue(client.render(0, 0).allText().contains("Time: "));
        assertTrue(Files.readString(config).contains("hudHidden=false"));
    }

    @Test
    void scoreboardListsEachPlayersDeathsAndTheirCauses() {
        ServerPlayer[] p = start("Alice", "Bob");
        run("sharedlife_plus start");
        // Turning world reset off keeps the run going after a death, so both deaths land in the
        // log.
        run("sharedlife_plus toggle worldreset");
        // Bob is the attacker, so Alice's death records Bob's name rather than the message id.
        p[0].hurtServer(p[0].level(), new DamageSource(Holder.direct(new DamageType("player", 0f)), p[1]), 100f);
        tick(1);
        // Bob's damage has no attacker, so his cause is the message id "fall".
        p[1].hurtServer(p[1].level(), damage("fall"), 100f);
        tick(20);

        press(InputConstants.KEY_J);
        assertInstanceOf(DeathScoreboardScreen.class, client.screen);
        String frame = client.render(0, 0).allText();
        assertTrue(frame.contains("Alice\n×1\nBob\n×1"), frame);
        assertTrue(frame.contains("R0\nBob\nfall\n"), frame);
        assertTrue(frame.contains("R0\nAlice\nBob\n"), "an attacker's death shows the attacker's name: " + frame);
        assertTrue(frame.contains("Your deaths: \n1\nTotal deaths: \n2"), frame);
        press(InputConstants.KEY_J);
        assertNull(client.screen);
    }

    @Test
    void settingsScreenSendsCommandsAndShowsTheServersValues() {
        start("Alice");
        press(InputConstants.KEY_O);
        assertInstanceOf(SettingsScreen.class, client.screen);

        clickRow("Shared food");
        // The click reaches the server at once, without a server tick: shared food starts on and
        // is now off.
        assertFalse(state().isShareFood());
        assertTrue(client.render(0, 0).texts.stream().anyMatch(t -> t.text().equals("OFF")));
        // Clicked twice, so the run is started and then stopped again before the reset is tested.
        clickRow("Session");
        assertTrue(state().isActive());
        clickRow("Session");

        clickRow("Reset run");
        assertEquals(0, state().getRunNumber(), "one click only arms the reset");
        clickRow("Reset run");
        assertEquals(1, state().getRunNumber());
        assertNull(client.screen);
        press(InputConstants.KEY_O);
        assertTrue(client.render(0, 0).texts.stream().anyMatch(t -> t.text().equals("Active")), "the reset's new run is shown as active");
    }

    @Test
    void pauseMenuButtonIsForModeratorsAndOpensTheSettings() {
        ServerPlayer[] p = start("Alice", "Bob");
        client.setScreen(new PauseScreen(true));
        AbstractWidget b = button("SharedLife+").orElseThrow();
        client.click(b.getX() + 1, b.getY() + 1);
        assertInstanceOf(SettingsScreen.class, client.screen);

        // Reconnecting as Bob, who has no permission level, so the pause menu gets no button.
        client.connect(p[1]);
        client.setScreen(new PauseScreen(true));
        assertTrue(button("SharedLife+").isEmpty());
    }

    @Test
    void theServersLanguageReachesTheClient() {
        start("Alice");
        // The client's locale and list follow the server's: en_us at first, then fr_fr, with five
        // bundled languages.
        assertEquals("en_us", ClientLang.locale());
        run("sharedlife_plus lang fr_fr");
        assertEquals("fr_fr", ClientLang.locale());
        assertEquals(5, ClientLang.available().size());
        // Restores the shared locale for later tests.
        run("sharedlife_plus lang en_us");
    }

    @Test
    void mixinConfigIsNamedByTheModAndListsItsMixins() throws Exception {
        Gson gson = new Gson();
        JsonObject mod = gson.fromJson(new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8), JsonObject.class);
        // Reads the first mixin config named in fabric.mod.json. Its common list must be exactly
        // PlayerInventoryMixin and its client list must hold two entries, each of which has to
        // name a class that exists.
        String configName = mod.getAsJsonArray("mixins").get(0).getAsString();
        JsonObject config = gson.fromJson(new InputStreamReader(getClass().getResourceAsStream("/" + configName), StandardCharsets.UTF_8), JsonObject.class);
        String pkg = config.get("package").getAsString();
        assertEquals("[\"PlayerInventoryMixin\"]", config.get("mixins").toString());
        assertEquals(2, config.getAsJsonArray("client").size());
        for (String side : new String[]{"mixins", "client"}) {
            config.getAsJsonArray(side).forEach(m -> assertTrue(exists(pkg + "." + m.getAsString()), m.getAsString()));
        }
    }

    private static boolean exists(String className) {
        try {
            // initialize false only checks that the class can be found, without running its static
            // initializers.
            Class.forName(className, false, SharedLifeClientTest.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
