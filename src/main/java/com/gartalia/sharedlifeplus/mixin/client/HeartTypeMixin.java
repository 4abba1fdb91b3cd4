package com.gartalia.sharedlifeplus.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Forces players to render hardcore hearts so the HUD visually conveys their
 * shared-life status.
 */
@Mixin(targets = "net.minecraft.client.gui.Gui$HeartType")
public class HeartTypeMixin {

    @ModifyVariable(method = "getSprite(ZZZ)Lnet/minecraft/resources/Identifier;",
                    at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private boolean sharedlifeplus$forceHardcoreHeart(boolean hardcore) {
        // Every call sees hardcore as true, whatever the world setting, so the hardcore heart
        // sprites are always chosen.
        return true;
    }
}
