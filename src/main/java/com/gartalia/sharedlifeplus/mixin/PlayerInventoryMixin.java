/*
 * Runs after every Inventory.setItem call. When the inventory belongs to a ServerPlayer on the
 * server, it passes the same slot index and stack to InventorySync.propagateSlotChange.
 * Inventories with no owner, and client-side inventories, are skipped.
 */
package com.gartalia.sharedlifeplus.mixin;

import com.gartalia.sharedlifeplus.sync.InventorySync;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Capture every direct call to {@link Inventory#setItem(int, ItemStack)} that
 * targets a {@link ServerPlayer} and propagates the slot change immediately
 * through {@link InventorySync}.
 */
@Mixin(Inventory.class)
public abstract class PlayerInventoryMixin {

    /**
     * Shadowed owner of the inventory, read to decide whether the write should be propagated.
     */
    @Shadow public Player player;

    /**
     * TAIL runs once the vanilla slot write has finished, so propagation follows the local change.
     */
    @Inject(method = "setItem(ILnet/minecraft/world/item/ItemStack;)V", at = @At("TAIL"))
    private void sharedlife$onSetItem(int slot, ItemStack stack, CallbackInfo ci) {
        if (player == null) return;
        if (player.level().isClientSide()) return;
        // Only ServerPlayer owners are propagated. The slot and stack arguments are forwarded
        // unchanged.
        if ((Object) player instanceof ServerPlayer sp) {
            InventorySync.propagateSlotChange(sp, slot, stack);
        }
    }
}
