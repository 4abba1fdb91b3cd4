// Stand-in for the host: the example launcher that does the host's part (not part of the mod).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;

/**
 * Makes a server in the run folder (system property standin.dir, default "run"), loads the mod's
 * "main" and "client" entrypoints, starts the server, joins the players named on the command line
 * (the first is the local client's player and an operator), ticks 20 times a second and runs each
 * line of standard input as a console command, until "stop" or the end of input; then it saves.
 */
public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(System.getProperty("standin.dir", "run")).toAbsolutePath();
        FabricLoader.getInstance().setGameDir(dir);
        ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor();
        MinecraftServer server = new MinecraftServer(dir);
        Minecraft client = new Minecraft();
        serverThread.submit(() -> {
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            server.start();
            for (int i = 0; i < args.length; i++) {
                ServerPlayer player = server.createPlayer(args[i]);
                if (i == 0) {
                    player.setPermissionLevel(PermissionLevel.OWNERS);
                    client.connect(player);
                }
                server.getPlayerList().placeNewPlayer(player);
                System.out.println(args[i] + " joined the game");
            }
        }).get();
        serverThread.scheduleAtFixedRate(() -> {
            try {
                server.tick();
                client.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);

        CommandSourceStack console = server.createCommandSourceStack();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            if (!command.isEmpty()) serverThread.submit(() -> server.getCommands().performPrefixedCommand(console, command)).get();
        }
        serverThread.submit(server::stop).get();
        serverThread.shutdown();
        System.out.println("Saved and stopped");
    }
}
