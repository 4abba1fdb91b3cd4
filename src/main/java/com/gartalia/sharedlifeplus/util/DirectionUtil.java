/*
 * Maps a yaw angle to one of eight direction translation keys by rounding to the nearest 45-degree
 * step.
 */
package com.gartalia.sharedlifeplus.util;

import net.minecraft.util.Mth;

/**
 * Claves de traducción de las 8 direcciones a partir del yaw (yaw 0 = Sur en Minecraft).
 */
public final class DirectionUtil {

    /**
     * Index i stands for a yaw of i times 45 degrees, so this order must stay.
     */
    private static final String[] DIRECTION_KEYS = {
        "sharedlife_plus.direction.S",
        "sharedlife_plus.direction.SW",
        "sharedlife_plus.direction.W",
        "sharedlife_plus.direction.NW",
        "sharedlife_plus.direction.N",
        "sharedlife_plus.direction.NE",
        "sharedlife_plus.direction.E",
        "sharedlife_plus.direction.SE",
    };

    private DirectionUtil() {}

    public static String translationKeyFromYaw(float yaw) {
        float wrapped = Mth.wrapDegrees(yaw);
        // floorMod turns negative steps into 0..7; for example, -100 becomes -2.22, which rounds
        // to -2 and then gives 6, the E key.
        int idx = Math.floorMod(Math.round(wrapped / 45.0f), 8);
        return DIRECTION_KEYS[idx];
    }
}
