// Stand-in for the host (Fabric API): only what the mod and the stand-in host call.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    public static void addLast(Identifier id, HudElement element) {
        if (ELEMENTS.putIfAbsent(id, element) != null) throw new IllegalArgumentException("HUD element already added: " + id);
    }

    /** Draws every element, in order. */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement e : ELEMENTS.values()) e.extractRenderState(graphics, deltaTracker);
    }
}
