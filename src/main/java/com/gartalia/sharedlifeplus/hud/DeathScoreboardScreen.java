/*
 * Draws a centred panel from a shared death log: first a death tally per player, sorted by count,
 * then the latest log entries, newest first, each with run number, player, cause and age. The log
 * lives in a static field that updateLog replaces as a whole. Each frame reads from whatever list
 * is current and rebuilds the tally through aggregate. Pressing the scoreboard key again closes
 * the screen, and the game is not paused while it is open.
 */
package com.gartalia.sharedlifeplus.hud;

import com.gartalia.sharedlifeplus.SharedLifeClient;
import com.gartalia.sharedlifeplus.lang.ClientLang;
import com.gartalia.sharedlifeplus.state.DeathRecord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Pantalla scoreboard de muertes. Abierta por tecla.
 * Muestra conteo por jugador + feed cronológico compacto inline.
 */
public final class DeathScoreboardScreen extends Screen {

    /**
     * Replaced as a whole and never mutated, so a reader holding the reference sees one consistent
     * list; volatile makes a replacement visible to later reads from any thread.
     */
    private static volatile List<DeathRecord> currentLog = List.of();

    private static final int PANEL_W = 280;
    private static final int PAD = 6;
    private static final int LINE_H = 10;

    private static final int BG          = 0xC8101418;
    private static final int COL_TITLE   = 0xFFFFEE54;
    private static final int COL_DIV     = 0x40FFFFFF;
    private static final int COL_NAME    = 0xFFFFFFFF;
    private static final int COL_COUNT   = 0xFFFF5555;
    private static final int COL_CAUSE   = 0xFFFF8866;
    private static final int COL_TIME    = 0xFF707070;
    private static final int COL_RUN     = 0xFF55FFFF;
    private static final int COL_HINT    = 0xFF808080;

    private static final int MAX_SCORE_ROWS = 6;
    private static final int MAX_LOG_ROWS = 10;

    public DeathScoreboardScreen() {
        super(Component.literal("SharedLife Plus"));
    }

    public static void updateLog(List<DeathRecord> log) {
        // A null argument becomes an empty list. List.copyOf gives an immutable snapshot, so later
        // changes to the caller's list do not reach the screen, and it throws NullPointerException
        // if any element is null.
        currentLog = (log == null) ? List.of() : List.copyOf(log);
    }

    public static List<DeathRecord> getLog() {
        return currentLog;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        var counts = aggregate(currentLog);
        int scoreRows = Math.min(counts.size(), MAX_SCORE_ROWS);
        int logRows = Math.min(currentLog.size(), MAX_LOG_ROWS);

        // The line count is title plus divider (2), score rows with at least one for the
        // placeholder, a gap line, log rows with at least one, and the hint line. For 3 players
        // and 15 deaths that is 2+3+1+10+1 = 17, so panelH = 6 + 17*11 + 6 = 199.
        int contentLines = 2 + Math.max(scoreRows, 1) + 1 + Math.max(logRows, 1) + 1;
        int panelH = PAD + contentLines * (LINE_H + 1) + PAD;

        int panelX = (width  - PANEL_W) / 2;
        int panelY = (height - panelH) / 2;

        graphics.fill(panelX, panelY, panelX + PANEL_W, panelY + panelH, BG);

        int y = panelY + PAD;
        graphics.centeredText(font, ClientLang.get("sharedlife_plus.scoreboard.title"), panelX + PANEL_W / 2, y, COL_TITLE);
        y += LINE_H + 1;
        graphics.fill(panelX + PAD, y, panelX + PANEL_W - PAD, y + 1, COL_DIV);
        y += 2;

        if (!counts.isEmpty()) {
            int shown = 0;
            for (var e : counts.entrySet()) {
                // counts is already in rank order, so stopping after MAX_SCORE_ROWS keeps the
                // players with the most deaths.
                if (shown++ >= MAX_SCORE_ROWS) break;
                String cnt = "×" + e.getValue();
                graphics.text(font, e.getKey(), panelX + PAD, y, COL_NAME);
                graphics.text(font, cnt, panelX + PANEL_W - PAD - font.width(cnt), y, COL_COUNT);
                y += LINE_H + 1;
            }
        } else {
            graphics.centeredText(font, ClientLang.get("sharedlife_plus.scoreboard.no_deaths"), panelX + PANEL_W / 2, y, COL_HINT);
            y += LINE_H + 1;
        }

        y += 3;
        graphics.fill(panelX + PAD, y, panelX + PANEL_W - PAD, y + 1, COL_DIV);
        y += 2;

        long now = System.currentTimeMillis();
        if (currentLog.isEmpty()) {
            graphics.centeredText(font, "—", panelX + PANEL_W / 2, y, COL_HINT);
            y += LINE_H + 1;
        } else {
            int shown = 0;
            // Walks the log backwards from its last entry, so the last records in the list appear
            // at the top, and stops after MAX_LOG_ROWS even if the log is longer.
            for (int i = currentLog.size() - 1; i >= 0 && shown < MAX_LOG_ROWS; i--, shown++) {
                DeathRecord r = currentLog.get(i);
                // Each row's y comes from the loop counter, and y itself is moved forward once
                // after the loop by the number of rows drawn.
                int rowY = y + shown * (LINE_H + 1);
                String runStr = "R" + r.runNumber();
                int x = panelX + PAD;
                graphics.text(font, runStr, x, rowY, COL_RUN);
                x += font.width(runStr) + 4;
                graphics.text(font, r.playerName(), x, rowY, COL_NAME);
                x += font.width(r.playerName()) + 4;
                String causeText = translateCause(r);
                graphics.text(font, causeText, x, rowY, COL_CAUSE);
                String relTime = formatRelative(now - r.timestampMs());
                graphics.text(font, relTime, panelX + PANEL_W - PAD - font.width(relTime), rowY, COL_TIME);
            }
            y += shown * (LINE_H + 1);
        }

        // The hint is anchored to the bottom edge of the panel, not to the running y, so it stays
        // in place whatever the row counts.
        graphics.centeredText(font, ClientLang.get("sharedlife_plus.scoreboard.hint"), panelX + PANEL_W / 2, panelY + panelH - LINE_H - PAD + 2, COL_HINT);
    }

    /**
     * Resuelve la causa de muerte para mostrarla. Orden de preferencia:
     * 1) Clave de traducción nativa (cliente la traduce).
     * 2) Texto fallback incluido en el registro.
     * 3) Clave cruda (último recurso).
     */
    private static String translateCause(DeathRecord r) {
        String key = r.causeKey();
        String fallback = r.causeFallback();
        // A key counts only if it is non-empty and ClientLang has a translation for it. Otherwise
        // a non-empty fallback is used. If neither applies, the raw key is returned, which may be
        // the empty string, and only a null key gives "?".
        if (key != null && !key.isEmpty() && ClientLang.has(key)) return ClientLang.get(key);
        if (fallback != null && !fallback.isEmpty()) return fallback;
        return key != null ? key : "?";
    }

    /**
     * Counts records per playerName, then sorts by count descending and name ascending, and copies
     * the result into a LinkedHashMap to keep that order. For example, A with 3, C with 1 and B
     * with 3 come out as A, B, C.
     */
    private static Map<String, Integer> aggregate(List<DeathRecord> log) {
        Map<String, Integer> raw = new HashMap<>();
        for (DeathRecord r : log) raw.merge(r.playerName(), 1, Integer::sum);
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(raw.entrySet());
        sorted.sort(Comparator.<Map.Entry<String, Integer>>comparingInt(Map.Entry::getValue).reversed()
                .thenComparing(Map.Entry::getKey));
        Map<String, Integer> out = new LinkedHashMap<>();
        for (var e : sorted) out.put(e.getKey(), e.getValue());
        return out;
    }

    /**
     * A negative age, from a timestamp ahead of the local clock, is shown as zero. Each unit is
     * truncated by integer division: 5,400,000 ms is 5400 s, which is 90 min, which gives the
     * hours string with 1.
     */
    private static String formatRelative(long ms) {
        if (ms < 0) ms = 0;
        long seconds = ms / 1000;
        if (seconds < 60) return ClientLang.get("sharedlife_plus.time.seconds", seconds);
        long minutes = seconds / 60;
        if (minutes < 60) return ClientLang.get("sharedlife_plus.time.minutes", minutes);
        long hours = minutes / 60;
        if (hours < 24) return ClientLang.get("sharedlife_plus.time.hours", hours);
        long days = hours / 24;
        return ClientLang.get("sharedlife_plus.time.days", days);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The key binding may still be null, so it is checked before matches. Any other key falls
        // through to the normal Screen handling.
        if (SharedLifeClient.SCOREBOARD_KEY != null && SharedLifeClient.SCOREBOARD_KEY.matches(event)) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
