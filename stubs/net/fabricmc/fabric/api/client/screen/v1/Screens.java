// Stand-in for the host (Fabric API): only what the mod and the stand-in host call.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    private Screens() {}

    /** The screen's live widget list: a widget added here is drawn and clicked. */
    public static List<AbstractWidget> getWidgets(Screen screen) { return screen.children(); }
}
