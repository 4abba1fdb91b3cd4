// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
