// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client.gui;

/** Every character 6 pixels wide. */
public class Font {
    /**
     * Each character counts 6 here, while the game's font measures every glyph's own width.
     */
    public int width(String text) { return text.length() * 6; }
}
