// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = () -> 1f;

    float getGameTimeDeltaTicks();
}
