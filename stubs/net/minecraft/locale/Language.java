// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The game's en_us text: the en_us file of every mod on the class path (the stand-in has no vanilla text). */
public final class Language {
    private static Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) { this.entries = entries; }

    /**
     * Unlike the game, whose language is set at startup and replaced on each resource reload, this
     * stub loads once on first use and never reloads.
     */
    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(load());
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    public boolean has(String key) { return entries.containsKey(key); }

    private static Map<String, String> load() {
        Gson gson = new Gson();
        Map<String, String> entries = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                String id;
                try (InputStream in = url.openStream()) {
                    id = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class).get("id").getAsString();
                }
                try (InputStream in = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonObject lang = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                    lang.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }
}
