/*
 * Registers the moderator-only command tree and carries out each subcommand on the server's
 * SharedState. Each handler reads the state and changes it, and then broadcasts what clients
 * display: settings, death log or language. It then answers the source with a translated message.
 * Toggles are driven by a table that maps an id to a getter and a copy-with-value function on
 * SharedSettings, so they all share one handler. Handlers return 1 on success. They return 0, with
 * nothing changed, when a toggle id or locale is unknown.
 */
package com.gartalia.sharedlifeplus.command;

import com.gartalia.sharedlifeplus.lang.LangService;
import com.gartalia.sharedlifeplus.network.ModPackets;
import com.gartalia.sharedlifeplus.state.SharedSettings;
import com.gartalia.sharedlifeplus.state.SharedState;
import com.gartalia.sharedlifeplus.sync.RunManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.Permissions;

/**
 * /sharedlife_plus: start, stop, reset, resetdeaths, toggle &lt;id&gt;, lang &lt;locale&gt;|reload y
 * border &lt;radio&gt;, solo para moderadores (el mismo permiso que muestra el botón del menú de pausa).
 */
public final class SharedLifeCommand {

    /**
     * Pairs the read of one boolean setting with a function that returns settings carrying a new
     * value for it. The TOGGLES ids also build the reply's translation key
     * "sharedlife_plus.settings.<id>", and an id missing from that fixed map makes toggle fail.
     */
    private record Toggle(Predicate<SharedSettings> get, BiFunction<SharedSettings, Boolean, SharedSettings> set) {}

    /** Ids of SettingsScreen.ROWS, each with its setting. */
    private static final Map<String, Toggle> TOGGLES = Map.of(
            "life",       new Toggle(SharedSettings::shareHealth,             SharedSettings::withShareHealth),
            "food",       new Toggle(SharedSettings::shareFood,               SharedSettings::withShareFood),
            "inventory",  new Toggle(SharedSettings::shareInventory,          SharedSettings::withShareInventory),
            "worldreset", new Toggle(SharedSettings::resetWorldOnDeath,       SharedSettings::withResetWorldOnDeath),
            "copyinv",    new Toggle(SharedSettings::copyInventoryAfterDeath, SharedSettings::withCopyInventoryAfterDeath),
            "loseinv",    new Toggle(SharedSettings::loseInventoryOnDeath,    SharedSettings::withLoseInventoryOnDeath)
    );

    private SharedLifeCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check covers the whole tree, so a player below moderator gets the "Unknown
        // or incomplete command" error, as the command test shows.
        dispatcher.register(Commands.literal("sharedlife_plus")
                .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
                .then(Commands.literal("start").executes(c -> setActive(c, true)))
                .then(Commands.literal("stop").executes(c -> setActive(c, false)))
                .then(Commands.literal("reset").executes(c -> {
                    RunManager.executeReset(c.getSource().getServer(), state(c));
                    // Settings are rebroadcast after the reset, so the settings screen shows the
                    // new run as active.
                    ModPackets.broadcastSettings(c.getSource().getServer(), state(c));
                    return 1;
                }))
                .then(Commands.literal("resetdeaths").executes(SharedLifeCommand::resetDeaths))
                .then(Commands.literal("toggle")
                        .then(Commands.argument("id", StringArgumentType.word()).executes(SharedLifeCommand::toggle)))
                .then(Commands.literal("lang")
                        .then(Commands.literal("reload").executes(SharedLifeCommand::reloadLang))
                        .then(Commands.argument("locale", StringArgumentType.word()).executes(SharedLifeCommand::setLang)))
                .then(Commands.literal("border")
                        .then(Commands.argument("radius", IntegerArgumentType.integer()).executes(SharedLifeCommand::border))));
    }

    private static SharedState state(CommandContext<CommandSourceStack> c) {
        return SharedState.get(c.getSource().getServer());
    }

    private static void success(CommandContext<CommandSourceStack> c, Component message) {
        // The true flag makes sendSuccess also notify the other operators, not only the source.
        c.getSource().sendSuccess(() -> message, true);
    }

    private static int setActive(CommandContext<CommandSourceStack> c, boolean active) {
        SharedState state = state(c);
        if (active) state.start(); else state.stop();
        // The settings payload carries active, which the settings screen reads to send start or stop.
        ModPackets.broadcastSettings(c.getSource().getServer(), state);
        success(c, LangService.INSTANCE.component(active ? "sharedlife_plus.command.started" : "sharedlife_plus.command.stopped"));
        return 1;
    }

    private static int resetDeaths(CommandContext<CommandSourceStack> c) {
        SharedState state = state(c);
        state.clearAllDeaths();
        // The empty log is broadcast so that clients' scoreboards drop their entries.
        ModPackets.broadcastDeathLog(c.getSource().getServer(), state);
        success(c, LangService.INSTANCE.component("sharedlife_plus.command.resetdeaths"));
        return 1;
    }

    private static int toggle(CommandContext<CommandSourceStack> c) {
        String id = StringArgumentType.getString(c, "id");
        Toggle toggle = TOGGLES.get(id);
        if (toggle == null) {
            c.getSource().sendFailure(LangService.INSTANCE.componentArgs("sharedlife_plus.command.toggle.unknown", Component.literal(id)));
            return 0;
        }
        SharedState state = state(c);
        // Reads the current value, negates it and writes back a copy. For example, with food on,
        // withShareFood(false) is stored and the broadcast carries false. The reply below reads
        // the value from next.
        SharedSettings next = toggle.set().apply(state.getSettings(), !toggle.get().test(state.getSettings()));
        state.setSettings(next);
        ModPackets.broadcastSettings(c.getSource().getServer(), state);
        success(c, LangService.INSTANCE.componentArgs("sharedlife_plus.command.toggle",
                LangService.INSTANCE.component("sharedlife_plus.settings." + id),
                LangService.INSTANCE.component(toggle.get().test(next) ? "sharedlife_plus.command.status.on" : "sharedlife_plus.command.status.off")));
        return 1;
    }

    private static int setLang(CommandContext<CommandSourceStack> c) {
        String locale = StringArgumentType.getString(c, "locale");
        // setLocale fails for a locale with no loaded file. The settings are then left as they
        // are, and the reply lists what is available, for example "de_de, en_us, es_es, fr_fr,
        // pt_br" in the tests.
        if (!LangService.INSTANCE.setLocale(locale)) {
            c.getSource().sendFailure(LangService.INSTANCE.componentArgs("sharedlife_plus.command.lang.unknown",
                    Component.literal(locale), Component.literal(String.join(", ", LangService.INSTANCE.available()))));
            return 0;
        }
        MinecraftServer server = c.getSource().getServer();
        SharedState state = state(c);
        // The locale is also stored in the saved settings, so the SERVER_STARTED hook restores it.
        // Only the language payload is broadcast here, not the settings.
        state.setSettings(state.getSettings().withLocale(locale));
        ModPackets.broadcastLang(server);
        success(c, LangService.INSTANCE.componentArgs("sharedlife_plus.command.lang.set", Component.literal(locale)));
        return 1;
    }

    private static int reloadLang(CommandContext<CommandSourceStack> c) {
        // Rereads the language files from disk, so the broadcast carries new texts and the new
        // list of locales.
        LangService.INSTANCE.reload();
        ModPackets.broadcastLang(c.getSource().getServer());
        success(c, LangService.INSTANCE.componentArgs("sharedlife_plus.command.lang.reloaded",
                Component.literal(String.join(", ", LangService.INSTANCE.available()))));
        return 1;
    }

    private static int border(CommandContext<CommandSourceStack> c) {
        SharedState state = state(c);
        // Stored only: the next reset applies it to the world border.
        state.setSettings(state.getSettings().withBorderRadius(IntegerArgumentType.getInteger(c, "radius")));
        // The reply reports getBorderRadius() rather than the argument, because the stored value
        // can differ: in the tests, 40 is kept as 100 while 700 stays 700. The radius is only
        // stored here; nothing is applied to the world yet.
        success(c, LangService.INSTANCE.componentArgs("sharedlife_plus.command.border",
                Component.literal(String.valueOf(state.getBorderRadius()))));
        return 1;
    }
}
