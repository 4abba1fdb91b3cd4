// Stand-in for the host (Minecraft): only what the mod and the stand-in host call.
package net.minecraft.network;

/** The buffer that play-phase payloads are encoded into; no registry access in the stand-in. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {
        super();
    }
}
