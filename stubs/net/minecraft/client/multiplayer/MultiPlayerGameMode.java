// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client.multiplayer;

/** The client's block breaking; MultiPlayerGameModeMixin targets it in the real host. */
public class MultiPlayerGameMode {}
