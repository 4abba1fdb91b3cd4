// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** The game menu, with its "Back to Game" button. */
public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) { super(Component.literal("Game Menu")); }

    @Override protected void init() {
        // Only the Back to Game button is added here.
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> minecraft.setScreen(null))
                .bounds(width / 2 - 102, height / 4 + 8, 204, 20).build());
    }
}
