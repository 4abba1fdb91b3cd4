package com.gartalia.sharedlifeplus.lang;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.language.I18n;

/**
 * Estado de idiomas del servidor recibido por el cliente.
 */
public final class ClientLang {

    /**
     * The fields are volatile so that reads on the render thread see the values set by update from
     * another thread. Each field is replaced whole, never mutated in place.
     */
    private static volatile String currentLocale = "en_us";
    private static volatile Map<String, String> dict = Collections.emptyMap();
    private static volatile List<String> available = Collections.emptyList();

    private ClientLang() {}

    public static void update(String locale, List<String> availableLocales, Map<String, String> newDict) {
        currentLocale = locale != null ? locale : "en_us";
        // A null newDict throws here, after currentLocale has already been changed.
        dict = new HashMap<>(newDict);
        available = availableLocales != null ? List.copyOf(availableLocales) : Collections.emptyList();
    }

    public static String locale() { return currentLocale; }
    public static List<String> available() { return available; }
    /** Traduce usando el sistema de lang del juego. */
    public static String get(String key) {
        return I18n.get(key);
    }

    public static String get(String key, Object... args) {
        return I18n.get(key, args);
    }

    /** {@code false} si el juego no tiene la clave. */
    public static boolean has(String key) {
        return I18n.exists(key);
    }
}
