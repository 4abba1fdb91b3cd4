package com.gartalia.sharedlifeplus.hud;

import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;

/**
 * Inyecta un botón en la franja superior de cualquier PauseScreen para
 * jugadores con permisos de moderador. Abre {@link SettingsScreen}, que
 * usa los ajustes en memoria ya mantenidos por esa pantalla.
 */
public final class SettingsMenuButton {

    /** Altura del strip horizontal (debajo del borde superior) donde se buscan botones. */
    private static final int TOP_STRIP_Y = 30;

    /** Separación horizontal respecto al último botón del strip. */
    private static final int MARGIN_X = 4;

    /** Tamaño del botón. */
    private static final int BTN_W = 70;
    private static final int BTN_H = 16;

    /** Y fijo dentro del strip. */
    private static final int BTN_Y = 6;

    /** Fallback X cuando no hay widgets a la izquierda. */
    private static final int LEFT_X0 = 6;

    private SettingsMenuButton() {}

    public static void register() {
        // Runs after every screen init, so the button is re-added each time the pause screen is
        // rebuilt, e.g. on resize.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (!(screen instanceof PauseScreen)) return;
            if (client.player == null) return;
            // Only players with moderator command permission see the button.
            if (!client.player.permissions().hasPermission(Permissions.COMMANDS_MODERATOR)) return;

            List<AbstractWidget> widgets = Screens.getWidgets(screen);

            int x = computeNextFreeX(widgets, LEFT_X0, BTN_H);

            Button btn = Button.builder(
                            Component.translatable("sharedlife_plus.menu.button"),
                            b -> client.setScreen(new SettingsScreen()))
                    .bounds(x, BTN_Y, BTN_W, BTN_H)
                    .tooltip(Tooltip.create(
                            Component.translatable("sharedlife_plus.menu.button.tooltip")))
                    .build();
            // Added to the screen's live widget list so it is drawn and receives clicks like the
            // built-in buttons.
            widgets.add(btn);
        });
    }

    /**
     * Recorre los widgets existentes que intersectan el strip superior y
     * devuelve el X donde colocar el nuevo botón: justo a la derecha del
     * más a la derecha. Si no hay widgets, devuelve {@code fallback}.
     */
    private static int computeNextFreeX(List<AbstractWidget> widgets, int fallback, int btnH) {
        // -1 marks that no widget in the strip was found, since real right edges are normally at
        // least 0.
        int rightmost = -1;
        int myTop = BTN_Y;
        int myBottom = BTN_Y + btnH;

        for (AbstractWidget w : widgets) {
            int top = w.getY();
            int bottom = top + w.getHeight();
            // Widgets starting at or below TOP_STRIP_Y are ignored, so the main pause buttons do
            // not push the new button sideways.
            if (top >= TOP_STRIP_Y) continue;
            // Only widgets sharing rows with the button's band y 6 to 22 count; e.g. a widget at y
            // 0 with height 5 is skipped.
            boolean overlapsVertically = top < myBottom && bottom > myTop;
            if (!overlapsVertically) continue;
            int rightEdge = w.getX() + w.getWidth();
            if (rightEdge > rightmost) rightmost = rightEdge;
        }

        return rightmost < 0 ? fallback : rightmost + MARGIN_X;
    }
}
