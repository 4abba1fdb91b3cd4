// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

/** Who runs a command: its permissions and where its answers go. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final PermissionLevel level;
    private final Consumer<Component> output;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, PermissionLevel level, Consumer<Component> output, boolean silent) {
        this.server = server;
        this.level = level;
        this.output = output;
        this.silent = silent;
    }

    public MinecraftServer getServer() { return server; }
    public PermissionSet permissions() { return LevelBasedPermissionSet.forLevel(level); }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, level, output, true);
    }

    /**
     * allowLogging is ignored here; the game's source also broadcasts a logged success to
     * operators and to the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (!silent) output.accept(message.get());
    }

    public void sendFailure(Component message) {
        if (!silent) output.accept(Component.literal("").append(message).withStyle(ChatFormatting.RED));
    }
}
