// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block) {
    public boolean isAir() { return block.isAir(); }
    public FluidState getFluidState() { return new FluidState(block.isFluid()); }
    public Block getBlock() { return block; }
}
