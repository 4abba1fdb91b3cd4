/*
 * Keeps one client-side preference, whether the HUD is hidden, in a static field that mirrors a
 * properties file in the loader's config directory. load reads the file only if it exists. A
 * missing file, an unreadable file or a missing key leaves the default of false. setHudHidden
 * writes to disk only when the value really changes, and read or write failures are logged as
 * warnings rather than thrown.
 */
package com.gartalia.sharedlifeplus.config;

import com.gartalia.sharedlifeplus.SharedLifeMod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Preferencias de cliente persistidas en disco (no sincronizadas por red).
 * Archivo: {@code <mc>/config/sharedlife_plus-client.properties}. Solo existe en cliente.
 */
public final class ClientConfig {

    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("sharedlife_plus-client.properties");
    private static final String KEY_HUD_HIDDEN = "hudHidden";

    private static boolean hudHidden = false;

    private ClientConfig() {}

    public static void load() {
        if (!Files.exists(FILE)) return;
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(FILE)) {
            props.load(in);
        } catch (IOException e) {
            SharedLifeMod.LOGGER.warn("No se pudo leer la config de cliente: {}", e.toString());
            return;
        }
        // parseBoolean returns true only for "true" in any letter case, so a missing key or any
        // other text gives false.
        hudHidden = Boolean.parseBoolean(props.getProperty(KEY_HUD_HIDDEN, "false"));
    }

    public static boolean isHudHidden() {
        return hudHidden;
    }

    public static void setHudHidden(boolean value) {
        // An unchanged value returns early, so repeated calls with the same value do not rewrite
        // the file.
        if (hudHidden == value) return;
        hudHidden = value;
        save();
    }

    private static void save() {
        Properties props = new Properties();
        props.setProperty(KEY_HUD_HIDDEN, Boolean.toString(hudHidden));
        try {
            // Creates the config directory if it does not exist yet, so newOutputStream does not
            // fail the first time the file is saved.
            Files.createDirectories(FILE.getParent());
            try (OutputStream out = Files.newOutputStream(FILE)) {
                props.store(out, "SharedLife Plus - preferencias de cliente");
            }
        } catch (IOException e) {
            SharedLifeMod.LOGGER.warn("No se pudo guardar la config de cliente: {}", e.toString());
        }
    }
}
