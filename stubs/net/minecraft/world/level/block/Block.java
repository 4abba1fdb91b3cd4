// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean air;
    private final boolean fluid;
    private final BlockState defaultState = new BlockState(this);

    public Block(boolean air, boolean fluid) {
        this.air = air;
        this.fluid = fluid;
    }

    public boolean isAir() { return air; }
    public boolean isFluid() { return fluid; }
    public BlockState defaultBlockState() { return defaultState; }
}
