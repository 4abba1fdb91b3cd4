// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.server.permissions;

public interface PermissionSet {
    boolean hasPermission(Permission permission);
}
