// Stand-in for the host (Fabric API): only what the mod and the stand-in host call.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
