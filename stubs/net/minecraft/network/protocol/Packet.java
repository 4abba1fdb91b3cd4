// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.network.protocol;

/** A packet for the client; the stand-in's connections keep what they were sent. */
public interface Packet<T> {}
