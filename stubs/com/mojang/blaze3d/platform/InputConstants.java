// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package com.mojang.blaze3d.platform;

/** GLFW key codes. */
public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_H = 72;
    public static final int KEY_J = 74;
    public static final int KEY_O = 79;
    public static final int KEY_ESCAPE = 256;

    public enum Type { KEYSYM, MOUSE }
}
