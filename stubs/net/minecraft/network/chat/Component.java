// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translations filled from the game's language (en_us here). */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
