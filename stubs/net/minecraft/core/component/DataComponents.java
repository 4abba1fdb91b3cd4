// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.core.component;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
}
