// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

/** An item type; maxDamage above 0 makes it damageable. */
public class Item {
    private final Identifier id;
    private final int maxDamage;

    public Item(Identifier id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
    }

    public Identifier getId() { return id; }

    public int getMaxDamage() { return maxDamage; }

    @Override public String toString() { return id.toString(); }
}
