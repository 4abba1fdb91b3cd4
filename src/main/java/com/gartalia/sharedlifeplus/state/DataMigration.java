/*
 * Renames the mod's saved-data file in the world's data folder, and its config folder under the
 * server directory, to their new names. Each item is moved only when the old one exists and the
 * new one does not. The two steps in run are independent: a failure in one is logged, the other
 * still runs, and nothing is thrown to the caller.
 */
package com.gartalia.sharedlifeplus.state;

import com.gartalia.sharedlifeplus.SharedLifeMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class DataMigration {

    private DataMigration() {}

    public static void run(MinecraftServer server) {
        migrateStateFile(server);
        migrateConfigFolder(server);
    }

    private static void migrateStateFile(MinecraftServer server) {
        Path dataDir = server.getWorldPath(LevelResource.ROOT).resolve("data");
        if (!Files.isDirectory(dataDir)) return;

        Path oldFile = dataDir.resolve("sharedlife__state.dat");
        Path newFile = dataDir.resolve("sharedlife_plus__state.dat");

        // The move removes the old file, so once it succeeds this check fails on every later
        // start. If both names exist, the new one wins and the old file is left untouched.
        if (Files.exists(oldFile) && !Files.exists(newFile)) {
            try {
                // ATOMIC_MOVE makes the rename all-or-nothing; where the file system cannot do
                // that, an IOException is raised and only logged.
                Files.move(oldFile, newFile, StandardCopyOption.ATOMIC_MOVE);
                SharedLifeMod.LOGGER.info("Migrado state file: {} -> {}", oldFile.getFileName(), newFile.getFileName());
            } catch (IOException e) {
                SharedLifeMod.LOGGER.error("Fallo al migrar el state file", e);
            }
        }
    }

    private static void migrateConfigFolder(MinecraftServer server) {
        Path serverRoot = server.getServerDirectory();
        Path oldDir = serverRoot.resolve("config").resolve("sharedlife");
        Path newDir = serverRoot.resolve("config").resolve("sharedlife_plus");

        if (Files.isDirectory(oldDir) && !Files.exists(newDir)) {
            try {
                Files.createDirectories(newDir.getParent());
                Files.move(oldDir, newDir, StandardCopyOption.ATOMIC_MOVE);
                SharedLifeMod.LOGGER.info("Migrado config: {} -> {}", oldDir, newDir);
            } catch (IOException e) {
                SharedLifeMod.LOGGER.error("Fallo al migrar config folder", e);
            }
        }
    }
}
