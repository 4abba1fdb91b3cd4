// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft;

public enum ChatFormatting { AQUA, DARK_RED, GOLD, GRAY, RED, WHITE, YELLOW, BOLD }
