/*
 * Draws a centred settings panel and turns left clicks into server commands. It never changes a
 * setting locally; it only shows the payload last passed to updateSettings. Each render clears and
 * re-records the click rectangles of the six toggle rows and the three action rows, and
 * mouseClicked tests against them, so clicks only work after at least one render. The reset-run
 * row needs two clicks within three seconds, tracked per screen instance. Commands are sent
 * through the player's connection and are dropped when there is no player or connection.
 */
package com.gartalia.sharedlifeplus.hud;

import com.gartalia.sharedlifeplus.SharedLifeClient;
import com.gartalia.sharedlifeplus.lang.ClientLang;
import com.gartalia.sharedlifeplus.network.SettingsPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Pantalla principal de toggles de la sesión SharedLife Plus.
 * Click en una toggle envía el comando `/sharedlife_plus toggle <clave>` al servidor.
 */
public final class SettingsScreen extends Screen {

    /**
     * Shown until updateSettings gets a non-null payload. It is volatile so that a replacement
     * made on another thread is visible to the next render and click.
     */
    private static volatile SettingsPayload currentSettings = new SettingsPayload(true, true, true, true, false, false, false);

    private static final int PANEL_W = 280;
    private static final int PAD = 8;
    private static final int LINE_H = 12;
    private static final int ROW_H = 18;

    private static final int BG          = 0xC8101418;
    private static final int COL_TITLE   = 0xFFFFEE54;
    private static final int COL_DIV     = 0x40FFFFFF;
    private static final int COL_LABEL   = 0xFFFFFFFF;
    private static final int COL_ON      = 0xFF55FF55;
    private static final int COL_OFF     = 0xFFFF5555;
    private static final int COL_LANG    = 0xFF55FFFF;
    private static final int COL_HINT    = 0xFF808080;
    private static final int COL_HOVER   = 0x30FFFFFF;
    private static final int COL_ACTION  = 0xFFFF8866;

    /**
     * id is the token appended to the toggle command, labelKey is looked up in ClientLang, and get
     * reads this row's flag from the current payload.
     */
    private record Row(String id, String labelKey, Function<SettingsPayload, Boolean> get) {}

    /**
     * The array order sets the drawing order, and rowBounds index i refers back to ROWS[i], so
     * reordering here changes both the layout and the command each rectangle sends.
     */
    private static final Row[] ROWS = {
            new Row("life",                "sharedlife_plus.settings.life",                 SettingsPayload::shareHealth),
            new Row("food",                "sharedlife_plus.settings.food",                 SettingsPayload::shareFood),
            new Row("inventory",           "sharedlife_plus.settings.inventory",            SettingsPayload::shareInventory),
            new Row("worldreset",          "sharedlife_plus.settings.worldreset",           SettingsPayload::resetWorldOnDeath),
            new Row("copyinv",             "sharedlife_plus.settings.copyinv",              SettingsPayload::copyInventoryAfterDeath),
            new Row("loseinv",             "sharedlife_plus.settings.loseinv",              SettingsPayload::loseInventoryOnDeath)
    };

    /**
     * Each entry is {x1, y1, x2, y2}, with the right and bottom edges excluded, and entries are
     * added in the same order as ROWS.
     */
    private final List<int[]> rowBounds = new ArrayList<>();
    /**
     * Stays null until the first render, so a click on an action row before then is ignored.
     */
    private int[] sessionRowBounds = null;
    private int[] resetDeathsRowBounds = null;
    private int[] resetRunRowBounds = null;

    /** Timestamp hasta el cual un segundo click en "Reset run" es válido. */
    private long resetRunConfirmUntilMs = 0L;
    /**
     * While the current time is below resetRunConfirmUntilMs, the reset-run row is armed; this is
     * the length of that window.
     */
    private static final long RESET_RUN_CONFIRM_MS = 3000L;

    public SettingsScreen() {
        super(Component.literal("SharedLife Plus"));
    }

    public static void updateSettings(SettingsPayload payload) {
        if (payload != null) currentSettings = payload;
    }

    public static SettingsPayload getSettings() {
        return currentSettings;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Without clearing, rowBounds would gain six entries every frame and clicks would be
        // checked against old rectangles.
        rowBounds.clear();
        sessionRowBounds = null;
        resetDeathsRowBounds = null;
        resetRunRowBounds = null;

        // The layout height is 8+12+4 + 6*18 + 4 + 3*18 + 4+12+8 = 214 pixels. It has to change if
        // rows or gaps are added below.
        int panelH = PAD + LINE_H + 4 + ROWS.length * ROW_H + 4 + ROW_H + ROW_H + ROW_H + 4 + LINE_H + PAD;
        int panelX = (width  - PANEL_W) / 2;
        int panelY = (height - panelH) / 2;

        graphics.fill(panelX, panelY, panelX + PANEL_W, panelY + panelH, BG);

        int y = panelY + PAD;
        graphics.centeredText(font, ClientLang.get("sharedlife_plus.settings.title"), panelX + PANEL_W / 2, y, COL_TITLE);
        y += LINE_H;
        graphics.fill(panelX + PAD, y, panelX + PANEL_W - PAD, y + 1, COL_DIV);
        y += 4;

        for (Row row : ROWS) {
            int rowY = y;
            int rowX1 = panelX + PAD;
            int rowX2 = panelX + PANEL_W - PAD;
            // The clickable area ends 2 px before the next row begins, leaving a gap where neither
            // hover nor click applies.
            int rowY2 = rowY + ROW_H - 2;
            boolean hover = mouseX >= rowX1 && mouseX < rowX2 && mouseY >= rowY && mouseY < rowY2;
            if (hover) {
                graphics.fill(rowX1, rowY, rowX2, rowY2, COL_HOVER);
            }
            // Reads the flag on every frame, so a new payload shows up at once without reopening
            // the screen.
            boolean state = row.get.apply(currentSettings);
            String label = ClientLang.get(row.labelKey);
            String stateStr = state
                    ? ClientLang.get("sharedlife_plus.command.status.on")
                    : ClientLang.get("sharedlife_plus.command.status.off");
            int textY = rowY + 3;

            graphics.text(font, label, rowX1 + 4, textY, COL_LABEL);
            int stateW = font.width(stateStr);
            graphics.text(font, stateStr, rowX2 - 4 - stateW, textY, state ? COL_ON : COL_OFF);

            // This is the same rectangle as the hover test, so the highlighted row is always the
            // one a click will hit.
            rowBounds.add(new int[]{ rowX1, rowY, rowX2, rowY2 });
            y += ROW_H;
        }

        // ── Divider + sesión + acciones directas + hint ──────────────────
        y += 4;
        graphics.fill(panelX + PAD, y, panelX + PANEL_W - PAD, y + 1, COL_DIV);
        y += 4;

        // Fila sesión
        int sessionRowY = y;
        int sessionRowX1 = panelX + PAD;
        int sessionRowX2 = panelX + PANEL_W - PAD;
        int sessionRowY2 = sessionRowY + ROW_H - 2;
        boolean sessionHover = mouseX >= sessionRowX1 && mouseX < sessionRowX2
                && mouseY >= sessionRowY && mouseY < sessionRowY2;
        if (sessionHover) {
            graphics.fill(sessionRowX1, sessionRowY, sessionRowX2, sessionRowY2, COL_HOVER);
        }
        boolean active = currentSettings.active();
        String sessionLabel = ClientLang.get("sharedlife_plus.settings.session");
        String sessionState = active
                ? ClientLang.get("sharedlife_plus.command.status.active")
                : ClientLang.get("sharedlife_plus.command.status.paused");
        int sessionTextY = sessionRowY + 3;
        graphics.text(font, sessionLabel, sessionRowX1 + 4, sessionTextY, COL_LABEL);
        int sessionStateW = font.width(sessionState);
        graphics.text(font, sessionState, sessionRowX2 - 4 - sessionStateW, sessionTextY, active ? COL_ON : COL_OFF);
        sessionRowBounds = new int[]{ sessionRowX1, sessionRowY, sessionRowX2, sessionRowY2 };
        y += ROW_H;

        // Fila "Reset deaths" (acción one-shot)
        int resetDeathsRowY = y;
        int resetDeathsRowX1 = panelX + PAD;
        int resetDeathsRowX2 = panelX + PANEL_W - PAD;
        int resetDeathsRowY2 = resetDeathsRowY + ROW_H - 2;
        boolean resetDeathsHover = mouseX >= resetDeathsRowX1 && mouseX < resetDeathsRowX2
                && mouseY >= resetDeathsRowY && mouseY < resetDeathsRowY2;
        if (resetDeathsHover) {
            graphics.fill(resetDeathsRowX1, resetDeathsRowY, resetDeathsRowX2, resetDeathsRowY2, COL_HOVER);
        }
        String resetDeathsLabel = ClientLang.get("sharedlife_plus.settings.resetdeaths");
        String action = ClientLang.get("sharedlife_plus.settings.resetdeaths.action");
        int resetDeathsTextY = resetDeathsRowY + 3;
        graphics.text(font, resetDeathsLabel, resetDeathsRowX1 + 4, resetDeathsTextY, COL_LABEL);
        int actionW = font.width(action);
        graphics.text(font, action, resetDeathsRowX2 - 4 - actionW, resetDeathsTextY, COL_ACTION);
        resetDeathsRowBounds = new int[]{ resetDeathsRowX1, resetDeathsRowY, resetDeathsRowX2, resetDeathsRowY2 };
        y += ROW_H;

        // Fila "Reset run" (2 clicks para confirmar)
        int resetRunRowY = y;
        int resetRunRowX1 = panelX + PAD;
        int resetRunRowX2 = panelX + PANEL_W - PAD;
        int resetRunRowY2 = resetRunRowY + ROW_H - 2;
        boolean resetRunHover = mouseX >= resetRunRowX1 && mouseX < resetRunRowX2
                && mouseY >= resetRunRowY && mouseY < resetRunRowY2;
        if (resetRunHover) {
            graphics.fill(resetRunRowX1, resetRunRowY, resetRunRowX2, resetRunRowY2, COL_HOVER);
        }
        // Recomputed from the clock on every frame, so the confirm text goes back to normal by
        // itself once the window ends, with no further click.
        boolean confirming = System.currentTimeMillis() < resetRunConfirmUntilMs;
        String resetRunLabel = ClientLang.get("sharedlife_plus.settings.resetrun");
        String resetRunAction = confirming
                ? ClientLang.get("sharedlife_plus.settings.confirm")
                : ClientLang.get("sharedlife_plus.settings.resetdeaths.action");
        int resetRunTextY = resetRunRowY + 3;
        graphics.text(font, resetRunLabel, resetRunRowX1 + 4, resetRunTextY, confirming ? COL_OFF : COL_LABEL);
        int resetRunActionW = font.width(resetRunAction);
        graphics.text(font, resetRunAction, resetRunRowX2 - 4 - resetRunActionW, resetRunTextY, confirming ? COL_OFF : COL_ACTION);
        resetRunRowBounds = new int[]{ resetRunRowX1, resetRunRowY, resetRunRowX2, resetRunRowY2 };
        y += ROW_H;

        y += 4;
        graphics.fill(panelX + PAD, y, panelX + PANEL_W - PAD, y + 1, COL_DIV);
        y += 4;

        graphics.centeredText(font, ClientLang.get("sharedlife_plus.settings.hint"), panelX + PANEL_W / 2, y, COL_HINT);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Button 0 is the primary mouse button. Other buttons skip all row tests and go to Screen.
        if (event.button() == 0) {
            double mouseX = event.x();
            double mouseY = event.y();
            // Toggle rows are tested first. A hit sends the toggle command with that row's id, for
            // example "sharedlife_plus toggle food".
            for (int i = 0; i < rowBounds.size(); i++) {
                int[] b = rowBounds.get(i);
                if (mouseX >= b[0] && mouseX < b[2] && mouseY >= b[1] && mouseY < b[3]) {
                    sendCommand("sharedlife_plus toggle " + ROWS[i].id);
                    return true;
                }
            }
            if (sessionRowBounds != null) {
                int[] b = sessionRowBounds;
                if (mouseX >= b[0] && mouseX < b[2] && mouseY >= b[1] && mouseY < b[3]) {
                    // Sends stop when the last payload says the session is active and start
                    // otherwise; the row only updates when the next payload arrives.
                    sendCommand(currentSettings.active() ? "sharedlife_plus stop" : "sharedlife_plus start");
                    return true;
                }
            }
            if (resetDeathsRowBounds != null) {
                int[] b = resetDeathsRowBounds;
                if (mouseX >= b[0] && mouseX < b[2] && mouseY >= b[1] && mouseY < b[3]) {
                    resetRunConfirmUntilMs = 0L; // cancela confirm pendiente
                    sendCommand("sharedlife_plus resetdeaths");
                    return true;
                }
            }
            if (resetRunRowBounds != null) {
                int[] b = resetRunRowBounds;
                if (mouseX >= b[0] && mouseX < b[2] && mouseY >= b[1] && mouseY < b[3]) {
                    long now = System.currentTimeMillis();
                    // A first click at t=10,000 arms the row until 13,000. A second click at
                    // 12,500 clears the window, sends reset and closes the screen. A click at
                    // 13,000 or later just arms it again, because the test is strict.
                    if (now < resetRunConfirmUntilMs) {
                        resetRunConfirmUntilMs = 0L;
                        sendCommand("sharedlife_plus reset");
                        onClose();
                    } else {
                        resetRunConfirmUntilMs = now + RESET_RUN_CONFIRM_MS;
                    }
                    return true;
                }
            }
        }
        // Clicks outside every recorded rectangle go to the normal Screen handling.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The settings key, when bound, closes the screen it opens; other keys get the normal
        // Screen handling.
        if (SharedLifeClient.SETTINGS_KEY != null
                && SharedLifeClient.SETTINGS_KEY.matches(event)) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * cmd is given without a leading slash. If there is no player or connection, the command is
     * silently dropped and the click still counts as handled.
     */
    private void sendCommand(String cmd) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.connection != null) {
            mc.player.connection.sendCommand(cmd);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the settings panel is open.
        return false;
    }
}
