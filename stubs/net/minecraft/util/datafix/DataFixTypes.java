// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.util.datafix;

/** The stand-in runs no data fixers. */
public enum DataFixTypes { SAVED_DATA }
