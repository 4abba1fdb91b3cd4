// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(double v) { return (int) Math.floor(v); }

    /** Wraps into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float f = degrees % 360f;
        if (f >= 180f) f -= 360f;
        if (f < -180f) f += 360f;
        return f;
    }

    public static float clamp(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }
}
