/*
 * Checks how the language files in the server's config folder are prepared and reloaded. A missing
 * bundled file is written out. A file at the bundle's version keeps its edits and gains missing
 * keys, while an older file takes the bundle's values. Reload picks up added and deleted files.
 * The test ends on en_us because LangService.INSTANCE is shared by every test in the JVM.
 */
package com.gartalia.sharedlifeplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartalia.sharedlifeplus.lang.LangService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LangServiceTest extends HostTest {

    @Test
    void bundledFilesAreExtractedMergedAndReloaded() throws Exception {
        Path langs = Files.createDirectories(dir.resolve("config/sharedlife_plus/languages"));
        // "1.0.3" is the bundle's version here, so the edited "Clock" must survive; "0.9" below is
        // older, so es_es is overwritten.
        Files.writeString(langs.resolve("en_us.json"), "{\"_version\": \"1.0.3\", \"sharedlife_plus.hud.time\": \"Clock\"}");
        Files.writeString(langs.resolve("es_es.json"), "{\"_version\": \"0.9\", \"sharedlife_plus.hud.time\": \"Reloj\"}");
        // No players are needed; the server start hook alone extracts and merges the files.
        start();
        LangService lang = LangService.INSTANCE;

        for (String code : new String[]{"en_us", "es_es", "de_de", "fr_fr", "pt_br"}) assertTrue(Files.exists(langs.resolve(code + ".json")));
        assertEquals("Clock", lang.text("sharedlife_plus.hud.time"), "an edit at the bundle's version is kept");
        assertEquals("Your deaths", lang.text("sharedlife_plus.hud.deaths"), "a key only the bundle has is added");
        // The expected Spanish text is read from the bundled resource rather than written into the
        // test.
        JsonObject bundledEs = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/assets/sharedlife_plus/lang/es_es.json"), StandardCharsets.UTF_8), JsonObject.class);
        assertTrue(lang.setLocale("es_es"));
        assertEquals(bundledEs.get("sharedlife_plus.hud.time").getAsString(), lang.text("sharedlife_plus.hud.time"),
                "an older file takes the bundle's values");

        Files.writeString(langs.resolve("it_it.json"), "{\"sharedlife_plus.hud.time\": \"Tempo\"}");
        Files.delete(langs.resolve("es_es.json"));
        lang.reload();
        assertTrue(lang.available().contains("it_it"));
        assertFalse(lang.available().contains("es_es"));
        // es_es was the current locale when its file was deleted.
        assertEquals("en_us", lang.currentLocale(), "a locale gone on reload falls back to en_us");
        assertTrue(lang.setLocale("it_it"));
        assertEquals("Tempo", lang.text("sharedlife_plus.hud.time"));
        assertEquals("Your deaths", lang.text("sharedlife_plus.hud.deaths"));
        // Restores the shared service's locale for later tests.
        lang.setLocale("en_us");
    }
}
