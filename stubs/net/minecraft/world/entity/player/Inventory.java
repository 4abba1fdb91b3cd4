// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots and the offhand: 41 in all. */
public class Inventory {
    public static final int MAIN_SIZE = 36;

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);

    public Inventory(Player player) { this.player = player; }

    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.size()) items.set(slot, stack);
    }

    public void clearContent() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
    }

    /** Puts the stack in the first empty main slot; false when there is none. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (items.get(i).isEmpty()) {
                setItem(i, stack);
                return true;
            }
        }
        return false;
    }
}
