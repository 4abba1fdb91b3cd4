/*
 * Runs the command from players' own command sources. It checks that a moderator's subcommands
 * change SharedState and reach another player as payloads, and that a non-moderator or a bad
 * argument leaves the state untouched. Player 0 has owner level from HostTest.start, and player 1
 * has none.
 */
package com.gartalia.sharedlifeplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartalia.sharedlifeplus.lang.LangService;
import com.gartalia.sharedlifeplus.network.DeathLogPayload;
import com.gartalia.sharedlifeplus.network.LangPayload;
import com.gartalia.sharedlifeplus.network.SettingsPayload;
import com.gartalia.sharedlifeplus.state.DeathRecord;
import com.gartalia.sharedlifeplus.state.SharedSettings;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class SharedLifeCommandTest extends HostTest {

    /**
     * Uses the player's own source, so the player's permission level applies, unlike run(), which
     * uses the server's source.
     */
    private static void as(ServerPlayer p, String command) {
        p.level().getServer().getCommands().performPrefixedCommand(p.createCommandSourceStack(), command);
    }

    private static <T> T last(List<T> list) { return list.get(list.size() - 1); }

    @Test
    void moderatorSubcommandsChangeTheStateAndBroadcastIt() {
        ServerPlayer[] p = start("Alice", "Bob");
        ServerPlayer mod = p[0];
        as(mod, "sharedlife_plus start");
        assertTrue(state().isActive());
        assertTrue(last(payloads(p[1], SettingsPayload.class)).active());

        // Mirrors the command's toggle table, but reads each value from the settings payload Bob
        // receives.
        Map<String, Predicate<SettingsPayload>> toggles = Map.of(
                "life", SettingsPayload::shareHealth, "food", SettingsPayload::shareFood,
                "inventory", SettingsPayload::shareInventory, "worldreset", SettingsPayload::resetWorldOnDeath,
                "copyinv", SettingsPayload::copyInventoryAfterDeath, "loseinv", SettingsPayload::loseInventoryOnDeath);
        toggles.forEach((id, value) -> {
            // Each check compares the last payload Bob received before the toggle with the last
            // one after it, so the toggle has to broadcast as well as change the state.
            boolean before = value.test(last(payloads(p[1], SettingsPayload.class)));
            as(mod, "sharedlife_plus toggle " + id);
            assertEquals(!before, value.test(last(payloads(p[1], SettingsPayload.class))), id);
        });
        // Health sharing starts on, so one flip turns it off and the reply reads "Shared health:
        // OFF".
        assertFalse(state().isShareHealth());
        assertTrue(chat(mod).contains("Shared health: OFF"));

        as(mod, "sharedlife_plus border 40");
        // The radius stored for 40 is 100, not the argument.
        assertEquals(100, state().getBorderRadius());

        as(mod, "sharedlife_plus lang es_es");
        assertEquals("es_es", state().getLocale());
        assertEquals("es_es", last(payloads(p[1], LangPayload.class)).locale());
        as(mod, "sharedlife_plus lang reload");
        // After reload the payload lists the five bundled languages.
        assertEquals(5, last(payloads(p[1], LangPayload.class)).available().size());

        // The record is appended directly, and resetdeaths must empty both the saved log and the
        // log Bob is sent.
        state().appendDeath(new DeathRecord("Bob", "", "fall", 1L, 0));
        as(mod, "sharedlife_plus resetdeaths");
        assertTrue(state().getDeathLog().isEmpty());
        assertTrue(last(payloads(p[1], DeathLogPayload.class)).entries().isEmpty());

        run("give Bob bread 2");
        // The reset moves the run number from 0 to 1 and empties the bread from Bob's slot 0.
        as(mod, "sharedlife_plus reset");
        assertEquals(1, state().getRunNumber());
        assertTrue(p[1].getInventory().getItem(0).isEmpty());

        as(mod, "sharedlife_plus stop");
        assertFalse(state().isActive());
        assertFalse(last(payloads(p[1], SettingsPayload.class)).active());
    }

    @Test
    void othersAreRefusedAndBadArgumentsChangeNothing() {
        ServerPlayer[] p = start("Alice", "Bob");
        // Bob has no permission level, so the requires filter hides the literal and the parser
        // answers as if the command did not exist.
        as(p[1], "sharedlife_plus start");
        assertFalse(state().isActive());
        assertEquals("Unknown or incomplete command: sharedlife_plus start", last(chat(p[1])));

        SharedSettings before = state().getSettings();
        as(p[0], "sharedlife_plus toggle nosuch");
        assertEquals("Unknown setting: nosuch", last(chat(p[0])));
        as(p[0], "sharedlife_plus lang xx_xx");
        // The available locales are listed in this order.
        assertEquals("Unknown language: xx_xx. Available: de_de, en_us, es_es, fr_fr, pt_br", last(chat(p[0])));
        // The settings value is compared as a whole, so neither failed command changed any field.
        assertEquals(before, state().getSettings());
        assertEquals("en_us", LangService.INSTANCE.currentLocale());
    }
}
