// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    long nextLong();

    static RandomSource create() {
        Random random = new Random();
        return random::nextLong;
    }
}
