package com.gartalia.sharedlifeplus.util;

/** Tiempo de la run como reloj HH:MM:SS. */
public final class TimeFormat {

    private TimeFormat() {}

    /** 3 723 000 ms gives "01:02:03"; hours keep counting past 99. */
    public static String format(long ms) {
        // Negative input shows as "00:00:00"; milliseconds are cut off, so 1 999 ms gives
        // "00:00:01".
        long totalSeconds = Math.max(0L, ms) / 1000;
        return String.format("%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60);
    }
}
