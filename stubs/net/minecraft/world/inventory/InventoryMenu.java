// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.inventory;

/** The player's own container; the stand-in has no client screens to send slot updates to. */
public class InventoryMenu {
    public void broadcastChanges() {}
}
