// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.commands;

/** The registries commands are built against; the stand-in's commands need none. */
public interface CommandBuildContext {}
