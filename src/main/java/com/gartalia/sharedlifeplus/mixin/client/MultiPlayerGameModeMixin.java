package com.gartalia.sharedlifeplus.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Makes {@link MultiPlayerGameMode#sameDestroyTarget} treat the held item and
 * the item being used to destroy as the same when they differ only in
 * durability.
 *
 * Two items are considered "same" if they have the same getItem() AND the
 * rest of their components match, ignoring {@code DataComponents.DAMAGE}.
 */
@Mixin(MultiPlayerGameMode.class)
public class MultiPlayerGameModeMixin {

    @WrapOperation(method = "sameDestroyTarget",
                   at = @At(value = "INVOKE",
                            target = "Lnet/minecraft/world/item/ItemStack;isSameItemSameComponents(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;)Z"))
    private boolean sharedlifeplus$tolerateSharedDurability(ItemStack mainHand,
                                                           ItemStack destroyingItem,
                                                           Operation<Boolean> original) {
        // First try normal comparison (preserves semantics for all non-durable items).
        if (original.call(mainHand, destroyingItem)) return true;
        // Only reached when the vanilla comparison failed, so a false here keeps vanilla
        // behaviour.
        return sharedlifeplus$sameIgnoringDurability(mainHand, destroyingItem);
    }

    private static boolean sharedlifeplus$sameIgnoringDurability(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        // Non-damageable stacks have no durability to ignore, so a failed vanilla comparison
        // stands.
        if (!a.isDamageableItem()) return false; // not a durable item → already equal or def different
        // Copies are stripped so the live stacks keep their DAMAGE component.
        ItemStack a2 = a.copy();
        ItemStack b2 = b.copy();
        a2.remove(DataComponents.DAMAGE);
        b2.remove(DataComponents.DAMAGE);
        // Example: two pickaxes with damage 3 and 10 and no other differing component compare
        // equal here.
        return ItemStack.isSameItemSameComponents(a2, b2);
    }
}
