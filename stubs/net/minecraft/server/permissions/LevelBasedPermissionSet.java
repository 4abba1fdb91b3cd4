// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.server.permissions;

/** The permissions of an operator level: every command level up to it. */
public record LevelBasedPermissionSet(PermissionLevel level) implements PermissionSet {
    public static LevelBasedPermissionSet forLevel(PermissionLevel level) { return new LevelBasedPermissionSet(level); }

    @Override public boolean hasPermission(Permission permission) {
        return permission instanceof Permission.HasCommandLevel p && level.isEqualOrHigherThan(p.level());
    }
}
