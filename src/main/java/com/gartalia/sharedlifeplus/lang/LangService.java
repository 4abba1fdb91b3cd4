package com.gartalia.sharedlifeplus.lang;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gartalia.sharedlifeplus.SharedLifeMod;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;

/**
 * Servicio de traducciones de Shared Life+.
 *
 * <p>Estrategia:
 * <ul>
 *   <li>Los JSON bundled están en
 *       {@code /assets/sharedlife_plus/lang/*.json} dentro del JAR.</li>
 *   <li>Si no existen en disco, se copian a
 *       {@code <servidor>/config/sharedlife_plus/languages/<locale>.json};
 *       si ya existen, se sincronizan con el JAR.</li>
 *   <li>Internamente todos los idiomas se cargan a memoria como
 *       {@code Map<key, plantilla>}.</li>
 * </ul>
 */
public final class LangService {

    public static final LangService INSTANCE = new LangService();

    // ── Catálogo de bundled ──────────────────────────────────────
    private static final String[] BUNDLED = {
            "en_us",
            "es_es",
            "de_de",
            "fr_fr",
            "pt_br"
    };
    public static final String DEFAULT_LOCALE = "en_us";

    /** Clave reservada; sirve como "version" del contenido bundled. */
    private static final String VERSION_KEY = "_version";
    /**
     * Version del contenido de los JSON bundled. Si cambia, los archivos
     * en {@code config/languages/} se sincronizan con el JAR.
     */
    private static final String BUNDLED_VERSION = "1.0.3";

    private static final Gson GSON = new Gson();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    private final Map<String, Map<String, String>> languages = new TreeMap<>();
    private String currentLocale = DEFAULT_LOCALE;
    private Path langDir;

    private LangService() {}

    // ── Carga inicial ────────────────────────────────────────────

    public void init(MinecraftServer server, String desiredLocale) {
        // Language files live under the server directory, so each server keeps its own editable
        // copies.
        Path serverRoot = server.getServerDirectory();
        this.langDir = serverRoot.resolve("config").resolve("sharedlife_plus").resolve("languages");
        try {
            Files.createDirectories(langDir);
        } catch (IOException e) {
            SharedLifeMod.LOGGER.error("No se pudo crear {}", langDir, e);
        }

        ensureBundledExtracted();
        loadAll();

        if (desiredLocale != null && languages.containsKey(desiredLocale)) {
            this.currentLocale = desiredLocale;
        } else {
            // This falls back to en_us if it was loaded, otherwise to the alphabetically first
            // locale, because the map is a TreeMap. If nothing loaded, it stays en_us so lookups
            // still return the key itself.
            this.currentLocale = languages.containsKey(DEFAULT_LOCALE)
                    ? DEFAULT_LOCALE
                    : (languages.isEmpty() ? DEFAULT_LOCALE : languages.keySet().iterator().next());
        }
        SharedLifeMod.LOGGER.info("LangService inicializado. Locale actual: {}", currentLocale);
    }

    /**
     * Writes missing bundled files. For existing files it adds any new keys. When _version
     * differs, bundle values overwrite the differing keys, so operator edits are lost on a version
     * change. Keys found only on disk are always kept.
     */
    private void ensureBundledExtracted() {
        for (String code : BUNDLED) {
            Path target = langDir.resolve(code + ".json");
            Map<String, String> bundled = readBundled(code);
            if (bundled == null) continue;

            // Siempre guarda la versión en los datos bundled para que
            // las comparaciones de versión sean consistentes.
            bundled.putIfAbsent(VERSION_KEY, BUNDLED_VERSION);

            if (!Files.exists(target)) {
                writeJson(target, bundled);
                SharedLifeMod.LOGGER.info("Lang extraido a disco: {}", target);
                continue;
            }
            // Archivo ya existe — verificar si necesita actualización.
            // Merge: agrega campos nuevos del bundle, y si la versión
            // cambió, sobrescribe los campos que difieren del bundle.
            Map<String, String> existing = readDisk(target);
            // A file that cannot be read is left untouched and is not overwritten.
            if (existing == null) continue;
            String diskVersion = existing.get(VERSION_KEY);
            boolean versionMismatch = !BUNDLED_VERSION.equals(diskVersion);
            boolean changed = false;

            for (Map.Entry<String, String> e : bundled.entrySet()) {
                String key = e.getKey();
                if (!existing.containsKey(key)) {
                    // Campo nuevo: agregar directamente
                    existing.put(key, e.getValue());
                    changed = true;
                } else if (versionMismatch && !key.equals(VERSION_KEY)) {
                    // Versión desactualizada: tomar el valor del bundle
                    // en todo campo que no coincida con él.
                    String oldVal = existing.get(key);
                    if (oldVal == null || !oldVal.equals(e.getValue())) {
                        existing.put(key, e.getValue());
                        changed = true;
                    }
                }
            }
            // The version key is written even if no other key changed, so the merge runs only once
            // per version.
            if (versionMismatch) {
                existing.put(VERSION_KEY, BUNDLED_VERSION);
                changed = true;
            }
            if (changed) {
                writeJson(target, existing);
                SharedLifeMod.LOGGER.info("Lang {} sincronizado con el JAR (version {} -> {})", code, diskVersion, BUNDLED_VERSION);
            }
        }
    }

    private Map<String, String> readBundled(String code) {
        try (InputStream is = LangService.class.getResourceAsStream(
                "/assets/sharedlife_plus/lang/" + code + ".json")) {
            if (is == null) {
                SharedLifeMod.LOGGER.warn("Recurso lang ausente en el JAR: {}", code);
                return null;
            }
            try (var reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, MAP_TYPE);
            }
        } catch (Exception e) {
            SharedLifeMod.LOGGER.error("Error leyendo bundled {}", code, e);
            return null;
        }
    }

    private Map<String, String> readDisk(Path file) {
        try (var reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, String> dict = GSON.fromJson(reader, MAP_TYPE);
            // An empty file parses to null and becomes an empty, mutable map. The caller needs it
            // to be mutable because it calls put on it.
            return dict != null ? new HashMap<>(dict) : new HashMap<>();
        } catch (Exception e) {
            SharedLifeMod.LOGGER.error("Error leyendo {}", file, e);
            return null;
        }
    }

    private void writeJson(Path file, Map<String, String> dict) {
        try {
            Files.writeString(file, PRETTY.toJson(dict), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SharedLifeMod.LOGGER.error("Error escribiendo {}", file, e);
        }
    }

    private void loadAll() {
        // Cleared first so that files deleted from disk disappear on reload. Any .json in the
        // directory is loaded, not only the bundled locales.
        languages.clear();
        if (langDir == null || !Files.isDirectory(langDir)) return;
        try (Stream<Path> stream = Files.list(langDir)) {
            stream.filter(p -> p.toString().endsWith(".json")).forEach(this::loadOne);
        } catch (IOException e) {
            SharedLifeMod.LOGGER.error("Error listando {}", langDir, e);
        }
        SharedLifeMod.LOGGER.info("Idiomas cargados: {}", languages.keySet());
    }

    private void loadOne(Path file) {
        String name = file.getFileName().toString();
        // The locale code is the file name minus the 5-character ".json" suffix. For example,
        // "es_es.json" becomes "es_es".
        String code = name.endsWith(".json") ? name.substring(0, name.length() - 5) : name;
        Map<String, String> dict = readDisk(file);
        if (dict != null) languages.put(code, dict);
    }

    // ── API de consulta ──────────────────────────────────────────

    public Set<String> available() { return Collections.unmodifiableSet(languages.keySet()); }

    public String currentLocale() { return currentLocale; }

    public boolean setLocale(String code) {
        if (!languages.containsKey(code)) return false;
        this.currentLocale = code;
        return true;
    }

    /**
     * Diccionario activo sin la clave {@link #VERSION_KEY};
     * los JSON en disco siguen llevándola.
     */
    public Map<String, String> currentDict() {
        // A copy is made only when _version is present, so the common case returns the stored map
        // itself.
        Map<String, String> raw = languages.getOrDefault(currentLocale, Collections.emptyMap());
        if (!raw.containsKey(VERSION_KEY)) {
            return raw;
        }
        Map<String, String> filtered = new HashMap<>(raw);
        filtered.remove(VERSION_KEY);
        return filtered;
    }

    /**
     * Always returns true. If the current locale is gone after a reload, the same fallback order
     * as init is used.
     */
    public boolean reload() { loadAll(); if (!languages.containsKey(currentLocale)) {
        currentLocale = languages.containsKey(DEFAULT_LOCALE) ? DEFAULT_LOCALE :
                languages.isEmpty() ? DEFAULT_LOCALE : languages.keySet().iterator().next();
    } return true; }

    /**
     * Lookup order is the current locale, then en_us, then the key itself. The result is never
     * null for a non-null key.
     */
    public String text(String key) {
        // Buscar en el idioma actual
        String v = currentDict().get(key);
        if (v != null) return v;
        // Fallback a en_us (cubre claves faltantes en cualquier idioma traducido)
        v = languages.getOrDefault(DEFAULT_LOCALE, Collections.emptyMap()).get(key);
        return v != null ? v : key;
    }

    public String text(String key, Object... args) {
        String fmt = text(key);
        if (args.length == 0) return fmt;
        try {
            // A template whose placeholders do not match the arguments is returned unformatted
            // rather than throwing.
            return String.format(fmt, args);
        } catch (Exception e) {
            return fmt;
        }
    }

    /** Crea un {@link MutableComponent} traducible con la clave dada. */
    public MutableComponent component(String key) {
        // This uses the client's translation, not the server dictionaries loaded here.
        return Component.translatable(key);
    }

    public MutableComponent componentArgs(String key, Component... args) {
        return Component.translatable(key, (Object[]) args);
    }
}
