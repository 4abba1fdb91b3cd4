/*
 * Keeps client-side HUD state fed by server payloads and draws the shared-life card each frame.
 * onSync stores the server's elapsed time together with the local arrival time, so render can
 * advance the clock between syncs; onGameOver stops that advance and records the cause. render
 * lays out a head-and-three-rows card, a coordinates/facing bar under it, and a game-over bar when
 * the match has ended. It calls drawSegments once to measure and again to paint. The per-player
 * death count is computed from the scoreboard screen's log rather than taken from the payload.
 */
package com.gartalia.sharedlifeplus.hud;

import com.gartalia.sharedlifeplus.config.ClientConfig;
import com.gartalia.sharedlifeplus.lang.ClientLang;
import com.gartalia.sharedlifeplus.network.GameOverPayload;
import com.gartalia.sharedlifeplus.network.HudSyncPayload;
import com.gartalia.sharedlifeplus.state.DeathRecord;
import com.gartalia.sharedlifeplus.util.DirectionUtil;
import com.gartalia.sharedlifeplus.util.TimeFormat;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * HUD compartido: card con la cabeza del jugador y tres filas (tiempo, muertes, total),
 * barra de coordenadas/orientación y, si la partida terminó, barra de game over.
 */
public final class SharedLifeHud {

    /**
     * Local wall-clock time at which lastElapsedMs arrived; render adds the time since then to
     * keep the timer moving between syncs.
     */
    private static long lastSyncEpochMs = 0L;
    private static long lastElapsedMs = 0L;
    private static int totalDeaths = 0;
    private static boolean active = false;
    private static boolean gameOver = false;
    /**
     * Empty means no cause is known, and the game-over bar then shows no parenthesised suffix.
     */
    private static String lastDeathCausedBy = "";

    /**
     * Colours are ARGB ints, so the high byte is alpha; for example, 0xC0 gives the background
     * partial transparency.
     */
    private static final int BG = 0xC0000000;
    private static final int BG_ACCENT = 0xE0101010;
    private static final int BG_GAMEOVER = 0xE0400000;
    private static final int COL_GRAY = 0xFFAAAAAA;
    private static final int COL_WHITE = 0xFFFFFFFF;
    private static final int COL_YELLOW = 0xFFFFEE54;
    private static final int COL_RED = 0xFFFF5555;
    private static final int COL_ORANGE = 0xFFFF8866;
    private static final int COL_DARK_RED = 0xFFAA0000;
    private static final int COL_GREEN = 0xFF55FF55;
    private static final int COL_AQUA = 0xFF55FFFF;

    /**
     * Layout sizes in GUI pixels; the card geometry in render is derived from these four values.
     */
    private static final int PAD = 4;
    private static final int LINE_H = 11;
    private static final int LINE_GAP = 3;
    private static final int HEAD_SIZE = 32;

    private SharedLifeHud() {}

    public static void onSync(HudSyncPayload payload) {
        lastElapsedMs = payload.elapsedMs();
        // Stamped with the local clock rather than taken from the payload, so the extrapolation in
        // render measures only client time.
        lastSyncEpochMs = System.currentTimeMillis();
        totalDeaths = payload.totalDeaths();
        active = payload.active();
        gameOver = payload.gameOver();
    }

    /** Muertes por nick vía log cliente. */
    private static int localDeathCount(LocalPlayer player) {
        // Counts records whose playerName matches this player's profile name exactly, scanning the
        // whole log on every call, which render makes every frame.
        String name = player.getGameProfile().name();
        int count = 0;
        for (DeathRecord r : DeathScoreboardScreen.getLog()) {
            if (name.equals(r.playerName())) {
                count++;
            }
        }
        return count;
    }

    public static void onGameOver(GameOverPayload payload) {
        // Setting gameOver makes render stop adding wall-clock time, so the timer freezes at the
        // last synced value.
        gameOver = true;
        lastDeathCausedBy = payload.causedBy();
    }

    public static void toggleHidden() {
        ClientConfig.setHudHidden(!ClientConfig.isHudHidden());
    }

    public static boolean isHidden() {
        return ClientConfig.isHudHidden();
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // Each check bails out before any layout work: the user hide toggle, an inactive match, no
        // world or player, and the vanilla hidden-GUI option.
        if (ClientConfig.isHudHidden()) return;
        if (!active) return;

        final Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;
        if (mc.options.hideGui) return;

        final LocalPlayer player = mc.player;
        final Font font = mc.font;

        long elapsed = lastElapsedMs;
        // Example: a sync reported 60000 ms and 250 ms have passed since, so elapsed becomes
        // 60250. Math.max keeps a backwards clock step from subtracting time.
        if (!gameOver && active) {
            elapsed += Math.max(0L, System.currentTimeMillis() - lastSyncEpochMs);
        }

        final String timeLabel = ClientLang.get("sharedlife_plus.hud.time") + ": ";
        final String deathsLabel = ClientLang.get("sharedlife_plus.hud.deaths") + ": ";
        final String totalLabel = ClientLang.get("sharedlife_plus.hud.total") + ": ";
        final String timeStr = TimeFormat.format(elapsed);
        final String deathsStr = String.valueOf(localDeathCount(player));
        final String totalStr = String.valueOf(totalDeaths);

        int x = PAD;
        int y = PAD;

        // With the current constants: 11*3 + 3*2 = 39, so contentH = max(32, 39) = 39 and topCardH
        // = 47. The head is then centred 3 px lower than the text top.
        int textBlockH = LINE_H * 3 + LINE_GAP * 2;
        int contentH = Math.max(HEAD_SIZE, textBlockH);
        int topCardH = contentH + 8;

        int headY = y + 4 + (contentH - HEAD_SIZE) / 2;
        int textTopY = y + 4 + (contentH - textBlockH) / 2;
        int line1Y = textTopY;
        int line2Y = line1Y + LINE_H + LINE_GAP;
        int line3Y = line2Y + LINE_H + LINE_GAP;

        // Text starts after 4 px of card padding, the 32 px head and a 4 px gap, i.e. x + 40 = 44.
        int textX = x + 4 + HEAD_SIZE + PAD;

        // Primera pasada: solo mide el ancho de cada fila para dimensionar el fondo.
        int timeRowW = drawSegments(graphics, font, textX, line1Y, false,
                new Segment(timeLabel, COL_WHITE), new Segment(timeStr, COL_YELLOW));
        int deathRowW = drawSegments(graphics, font, textX, line2Y, false,
                new Segment(deathsLabel, COL_WHITE), new Segment(deathsStr, COL_RED));
        int totalRowW = drawSegments(graphics, font, textX, line3Y, false,
                new Segment(totalLabel, COL_GRAY), new Segment(totalStr, COL_ORANGE));
        int maxRowW = Math.max(timeRowW, Math.max(deathRowW, totalRowW));
        // Card width covers the head area, the widest row and 4 px of right padding.
        int topCardW = (textX - x) + maxRowW + 4;

        // The background must be filled before the head and text so that they are drawn on top of
        // it.
        graphics.fill(x, y, x + topCardW, y + topCardH, BG);

        PlayerSkin skin = player.getSkin();
        PlayerFaceExtractor.extractRenderState(graphics, skin, x + 4, headY, HEAD_SIZE);

        // Second pass with draw=true, using the same segments as the measuring pass so the painted
        // width matches the card.
        drawSegments(graphics, font, textX, line1Y, true,
                new Segment(timeLabel, COL_WHITE), new Segment(timeStr, COL_YELLOW));
        drawSegments(graphics, font, textX, line2Y, true,
                new Segment(deathsLabel, COL_WHITE), new Segment(deathsStr, COL_RED));
        drawSegments(graphics, font, textX, line3Y, true,
                new Segment(totalLabel, COL_GRAY), new Segment(totalStr, COL_ORANGE));

        // Floor rather than a cast, so negative positions round down: -0.5 shows as -1, matching
        // block coordinates.
        int x1 = Mth.floor(player.getX());
        int y1 = Mth.floor(player.getY());
        int z1 = Mth.floor(player.getZ());
        String dirName = ClientLang.get(DirectionUtil.translationKeyFromYaw(player.getYRot()));
        String facingFull = "  " + ClientLang.get("sharedlife_plus.hud.facing", dirName);
        Segment[] coordsSeg = {
                new Segment("X: ", COL_GRAY),
                new Segment(String.valueOf(x1), COL_RED),
                new Segment("  Y: ", COL_GRAY),
                new Segment(String.valueOf(y1), COL_GREEN),
                new Segment("  Z: ", COL_GRAY),
                new Segment(String.valueOf(z1), COL_AQUA),
                new Segment(facingFull, COL_GREEN)
        };
        // The y value is irrelevant when only measuring; +8 adds 4 px of padding on each side.
        int coordsW = drawSegments(graphics, font, x + 4, 0, false, coordsSeg) + 8;
        int coordsH = LINE_H + 4;
        int coordsY = y + topCardH + 2;
        // The bar is never narrower than the top card, so both edges line up when the coordinates
        // text is short.
        graphics.fill(x, coordsY, x + Math.max(coordsW, topCardW), coordsY + coordsH, BG_ACCENT);
        drawSegments(graphics, font, x + 4, coordsY + 2 + 1, true, coordsSeg);

        if (gameOver) {
            int barY = coordsY + coordsH + 2;
            int barH = LINE_H + 4;
            // A cause is wrapped as " (cause)" only when one was received; otherwise an empty
            // segment adds zero width.
            String causedBy = lastDeathCausedBy.isEmpty() ? "" : " (" + lastDeathCausedBy + ")";
            Segment[] goSeg = {
                    new Segment(ClientLang.get("sharedlife_plus.death.gameover"), COL_DARK_RED),
                    new Segment(causedBy, COL_RED)
            };
            int goW = drawSegments(graphics, font, x + 4, 0, false, goSeg) + 8;
            graphics.fill(x, barY, x + Math.max(goW, topCardW), barY + barH, BG_GAMEOVER);
            drawSegments(graphics, font, x + 4, barY + 2 + 1, true, goSeg);
        }
    }

    private record Segment(String text, int color) {}

    /**
     * Advances a cursor by each segment's font width and returns the total width; with draw=false
     * it only measures, which lets callers size backgrounds before painting.
     */
    private static int drawSegments(GuiGraphicsExtractor graphics, Font font, int x, int y,
                                    boolean draw, Segment... segs) {
        int cursor = x;
        for (Segment s : segs) {
            if (draw) {
                graphics.text(font, s.text, cursor, y, s.color);
            }
            cursor += font.width(s.text);
        }
        return cursor - x;
    }
}
