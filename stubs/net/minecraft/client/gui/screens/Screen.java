// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** Called by Minecraft.setScreen: sizes the screen and builds its widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {}

    /** The screen's live widget list. */
    public List<AbstractWidget> children() { return children; }

    protected void addRenderableWidget(AbstractWidget widget) { children.add(widget); }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : children) w.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Escape closes the screen. */
    public boolean keyPressed(KeyEvent event) {
        // The game's screen also asks shouldCloseOnEsc first and moves focus with Tab and the
        // arrow keys; this stub only closes on Escape.
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget w : new ArrayList<>(children)) {
            if (w.mouseClicked(event, doubleClick)) return true;
        }
        return false;
    }

    public void onClose() { minecraft.setScreen(null); }

    public boolean isPauseScreen() { return true; }
}
