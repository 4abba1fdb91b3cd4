// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The command dispatcher, with the two vanilla commands the stand-in has: damage and give. */
public class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // The game's damage takes an entity selector and a float amount; here it takes one player
        // name and a whole number from 0.
        dispatcher.register(literal("damage").requires(s -> s.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(argument("target", StringArgumentType.word())
                        .then(argument("amount", IntegerArgumentType.integer(0)).executes(Commands::damage))));
        // The game's give takes a player selector and an item argument; here it takes a single
        // player name and an item id word.
        dispatcher.register(literal("give").requires(s -> s.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(argument("target", StringArgumentType.word())
                        .then(argument("item", StringArgumentType.word()).executes(c -> give(c, 1))
                                .then(argument("count", IntegerArgumentType.integer(1))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command line (a leading '/' is dropped); errors go to the source as failures. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private static ServerPlayer target(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "target");
        ServerPlayer p = c.getSource().getServer().getPlayerList().getPlayerByName(name);
        if (p == null) throw new CommandSyntaxException("No player was found: " + name);
        return p;
    }

    private static int damage(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = target(c);
        int amount = IntegerArgumentType.getInteger(c, "amount");
        DamageSource generic = new DamageSource(Holder.direct(new DamageType("generic", 0f)));
        if (!p.hurtServer(p.level(), generic, amount)) throw new CommandSyntaxException("Unable to damage " + p.getGameProfile().name());
        c.getSource().sendSuccess(() -> Component.literal("Applied " + amount + " damage to " + p.getGameProfile().name()), true);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer p = target(c);
        Item item = Items.byId(StringArgumentType.getString(c, "item"));
        if (item == null) throw new CommandSyntaxException("Unknown item: " + StringArgumentType.getString(c, "item"));
        // The game's give drops what the full inventory cannot hold; this stub fails the command
        // instead.
        if (!p.getInventory().add(new ItemStack(item, count))) throw new CommandSyntaxException("No free slot");
        c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [" + item + "] to " + p.getGameProfile().name()), true);
        return 1;
    }
}
