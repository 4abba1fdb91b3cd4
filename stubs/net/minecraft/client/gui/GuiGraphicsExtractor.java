// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.PlayerSkin;

/** One frame's draw calls, kept so that the frame can be read back. */
public class GuiGraphicsExtractor {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Text(String text, int x, int y, int color) {}
    public record Face(PlayerSkin skin, int x, int y, int size) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Face> faces = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }

    public void text(Font font, String text, int x, int y, int color) { texts.add(new Text(text, x, y, color)); }

    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }

    /** The frame's texts, joined by new lines. */
    public String allText() {
        StringBuilder sb = new StringBuilder();
        for (Text t : texts) sb.append(t.text()).append('\n');
        return sb.toString();
    }
}
