package com.gartalia.sharedlifeplus.sync;

import com.mojang.datafixers.util.Pair;
import com.gartalia.sharedlifeplus.SharedLifeMod;
import com.gartalia.sharedlifeplus.lang.LangService;
import com.gartalia.sharedlifeplus.state.SharedState;
import com.gartalia.sharedlifeplus.state.SyncGuard;
import com.gartalia.sharedlifeplus.world.WorldCleanup;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;

/**
 * Manejo del ciclo de runs: reset compartido, integración de jugadores tardíos
 * y preparación del spawn (preload de chunks de spawn compartido + busqueda de
 * bioma no oceánico + validación de lugar de spawn seguro).
 */
public final class RunManager {

    /** Chunks a cada lado del centro de spawn para pre-cargar al iniciar un run. */
    public static final int PRELOAD_CHUNK_RADIUS = 4;

    /** Tamaño de paso entre spots de búsqueda (en bloques). 16 = un chunk. */
    private static final int SAFE_SPAWN_STEP = 16;

    /** Máximo número de "anillos" concéntricos en la búsqueda. */
    private static final int SAFE_SPAWN_MAX_RINGS = 4;

    /** Radio (en bloques) de búsqueda horizontal de un bioma no oceánico. */
    private static final int BIOME_SEARCH_RADIUS = 6400;

    /** Paso de la búsqueda de biomas (en bloques). Más chico = más preciso pero más lento. */
    private static final int BIOME_SEARCH_STEP = 32;

    private RunManager() {
    }

    /**
     * Resetea el run: nuevo spawn compartido (búsqueda de bioma no oceánico + preload
     * de chunks + spawn seguro), teleport a todos los jugadores y snapshot vacío
     * (o con copia si la opción está activa).
     */
    public static void executeReset(MinecraftServer server, SharedState state) {
        // Copying the shared inventory is only meaningful when inventory sharing is on; otherwise
        // the new run always starts with an empty snapshot.
        boolean copyInv = state.isShareInventory() && state.isCopyInventoryAfterDeath();

        // The 41 slots are copied before startNewRun so the reset cannot wipe them; copy() keeps
        // the saved stacks apart from the snapshot's own instances.
        NonNullList<ItemStack> savedInv = null;
        if (copyInv) {
            savedInv = NonNullList.withSize(SharedState.INVENTORY_SIZE, ItemStack.EMPTY);
            for (int i = 0; i < SharedState.INVENTORY_SIZE; i++) savedInv.set(i, state.getStack(i).copy());
        }

        state.startNewRun();
        state.start();

        // Restored after start() so the copied items survive whatever the new run initialises.
        if (savedInv != null) {
            for (int i = 0; i < SharedState.INVENTORY_SIZE; i++) state.setStack(i, savedInv.get(i));
        }

        int baseX = state.getSpawnX();
        int baseZ = state.getSpawnZ();
        int radius = state.getBorderRadius();

        ServerLevel overworld = server.overworld();

        // Si podemos encontrar un bioma no oceánico, arrancamos la búsqueda desde ese
        // punto. Así el spawn se va a buscar en tierra firme en vez de caer en el mar.
        // Si la búsqueda falla, seguimos desde baseX/baseZ.
        server.getPlayerList().broadcastSystemMessage(
                Component.literal("[SharedLife Plus] ").withStyle(ChatFormatting.GRAY)
                        .append(LangService.INSTANCE.component("sharedlife_plus.run.searching_land").withStyle(ChatFormatting.GRAY)), false);
        // A null result means no land biome within 6400 blocks, sampled every 32 blocks; the
        // search then falls back to the stored base spawn.
        BlockPos landTarget = findNonOceanBiome(overworld, baseX, baseZ);
        int targetX = landTarget != null ? landTarget.getX() : baseX;
        int targetZ = landTarget != null ? landTarget.getZ() : baseZ;
        if (landTarget != null) {
            SharedLifeMod.LOGGER.info("Bioma de tierra encontrado en ({}, {}) (offset {}, {} de base)",
                    targetX, targetZ, targetX - baseX, targetZ - baseZ);
        }

        // Pre-cargar chunks del área de spawn APENAS después de saber el destino final.
        preloadSpawnChunks(overworld, targetX, targetZ);

        // Chunks are preloaded first so the heightmap and block reads in findSafeSpawn see
        // generated terrain instead of forcing generation one spot at a time.
        BlockPos safe = findSafeSpawn(overworld, targetX, targetZ);
        int sx, sz, sy;
        if (safe != null) {
            sx = safe.getX(); sz = safe.getZ(); sy = safe.getY();
            SharedLifeMod.LOGGER.info("Spawn seguro: ({}, {}, {})", sx, sy, sz);
        } else {
            // Lugar seguro no encontrado en los anillos de búsqueda: emergencia con plataforma.
            sx = targetX; sz = targetZ;
            sy = overworld.getHeight(Heightmap.Types.WORLD_SURFACE, targetX, targetZ);
            // A height at or below the world minimum means an empty column; 64 is used as a fixed
            // fallback height for the platform.
            if (sy <= overworld.getMinY()) sy = 64; // mar / vacío
            placeDirtPlatform(overworld, sx, sy, sz);
            // The platform sits at sy, so the stored respawn y is one block above it, and the
            // player teleport adds one more.
            sy += 1; // arriba del bloque de tierra
            SharedLifeMod.LOGGER.warn("Sin tierra firme cerca, plataforma de emergencia en ({}, {}, {})", sx, sy - 1, sz);
        }

        // Persistir el spawn final (con offset desde base) para coherencia entre reads.
        state.setSpawn(sx, sz);

        BlockPos spawnPos = new BlockPos(sx, sy, sz);
        ResourceKey<Level> dim = overworld.dimension();
        // The respawn point is written before players are moved, so a death right after the
        // teleport returns them to the new spawn.
        overworld.setRespawnData(LevelData.RespawnData.of(dim, spawnPos, 0f, 0f));

        WorldBorder border = overworld.getWorldBorder();
        border.setCenter(sx, sz);
        // setSize takes the full width, so a radius of 500 gives a 1000-block border centred on
        // the spawn.
        border.setSize(radius * 2.0);

        server.getCommands().performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), "time set day");

        final int finalSx = sx, finalSy = sy, finalSz = sz;
        // Player changes run inside SyncGuard so the health, food and inventory writes below are
        // not read back as player-driven changes to the shared snapshot.
        SyncGuard.run(() -> {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (p.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) p.setGameMode(GameType.SURVIVAL);
                p.setHealth(20f);
                FoodData foodData = p.getFoodData();
                foodData.setFoodLevel(20); foodData.setSaturation(5f);
                p.getInventory().clearContent();
                p.inventoryMenu.broadcastChanges();
                // The +0.5 offsets centre the player on the block column.
                p.teleportTo(overworld, finalSx + 0.5, finalSy + 1, finalSz + 0.5, Set.of(), 0f, 0f, false);
            }
        });

        // Runs after every inventory is cleared, so the snapshot (empty or restored) becomes what
        // each player holds.
        InventorySync.syncFullInventoryToAll(server, state);

        WorldCleanup.scheduleCleanup(server, sx, sz, radius);

        server.getPlayerList().broadcastSystemMessage(
                Component.literal("[SharedLife Plus] ").withStyle(ChatFormatting.GRAY)
                        .append(LangService.INSTANCE.componentArgs("sharedlife_plus.run.new_run",
                                Component.literal(String.valueOf(state.getRunNumber())),
                                Component.literal(String.valueOf(sx)),
                                Component.literal(String.valueOf(sz))).withStyle(ChatFormatting.AQUA)), false);
    }

    /**
     * Busca el bioma NO-oceánico (tierra) más cercano al centro. Cualquier bioma que no
     * sea de categoría OCEAN/DEEP_OCEAN/RIVER califica (plains, desert, savanna, etc).
     * Devuelve la posición del bioma encontrado o {@code null} si no encuentra ninguno en
     * el radio de búsqueda.
     */
    private static BlockPos findNonOceanBiome(ServerLevel level, int centerX, int centerZ) {
        BiomeSource biomeSource = level.getChunkSource().getGenerator().getBiomeSource();
        Climate.Sampler sampler = level.getChunkSource().randomState().sampler();
        RandomSource random = RandomSource.create();
        // Rivers are excluded along with oceans, so a spawn does not land in a river valley.
        Predicate<Holder<net.minecraft.world.level.biome.Biome>> isLand = holder ->
                !holder.is(BiomeTags.IS_OCEAN)
                        && !holder.is(BiomeTags.IS_DEEP_OCEAN)
                        && !holder.is(BiomeTags.IS_RIVER);
        Pair<BlockPos, Holder<net.minecraft.world.level.biome.Biome>> result =
                biomeSource.findBiomeHorizontal(
                        centerX, 64, centerZ,
                        BIOME_SEARCH_RADIUS, BIOME_SEARCH_STEP,
                        isLand, random, true, sampler);
        return result != null ? result.getFirst() : null;
    }

    /**
     * Reintegra a un jugador que entra al servidor con un run activo. Solo lo teleporta
     * y resetea vidas si está fuera del borde, en spectator o con vida muy baja; si no,
     * preserva su posición, vida y hambre para evitar bouncing.
     */
    public static void integrateStalePlayer(MinecraftServer server, ServerPlayer p, SharedState state) {
        // A run number of 0 or less means no run has started yet, so there is no spawn to send the
        // player to.
        if (state.getRunNumber() <= 0) return;
        // Sin run activo no hay spawn válido — saltamos.
        if (!state.isActive()) return;
        // gameMode puede ser null; en ese caso no hay nada que reintegrar todavía.
        if (p.gameMode == null) return;
        if (state.isGameOver()) return;

        ServerLevel overworld = server.overworld();
        WorldBorder border = overworld.getWorldBorder();

        GameType currentGm = p.gameMode.getGameModeForPlayer();
        boolean outsideBorder = !border.isWithinBounds(p.getX(), p.getZ());
        boolean inSpectator = currentGm == GameType.SPECTATOR;
        boolean lowHealth = p.getHealth() <= 1f;
        // Players inside the border, not spectating and above 1 HP keep their position and vitals,
        // so reconnecting does not bounce them back to spawn.
        boolean shouldIntegrate = outsideBorder || inSpectator || lowHealth;

        SharedLifeMod.LOGGER.info("JOIN check {}: pos=({}, {}) gm={} hp={} outsideBorder={} inSpectator={} lowHealth={} -> integrate={}",
                p.getGameProfile().name(), (int) p.getX(), (int) p.getZ(), currentGm,
                String.format("%.1f", p.getHealth()), outsideBorder, inSpectator, lowHealth, shouldIntegrate);

        if (!shouldIntegrate) return;

        int sx = state.getSpawnX(), sz = state.getSpawnZ();
        // Loading the spawn chunk first makes the heightmap below reflect real terrain and not an
        // ungenerated column.
        overworld.getChunk(sx >> 4, sz >> 4);
        int sy = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sx, sz);
        // This fallback is 100, higher than the 64 used in executeReset, and no platform is placed
        // here.
        if (sy <= overworld.getMinY()) sy = 100; // mar / vacío
        final int finalSy = sy;

        // Si la salud compartida quedó en 0 por un estado raro, la subimos al default.
        if (state.getHealth() <= 0f) state.setHealth(20f);
        SyncGuard.run(() -> {
            if (p.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) p.setGameMode(GameType.SURVIVAL);
            p.setHealth(20f);
            FoodData foodData = p.getFoodData();
            // Food is kept at 14 or more and saturation at 5 or more, so a low shared value does
            // not leave the returning player starving.
            foodData.setFoodLevel(Math.max(state.getFood(), 14));
            foodData.setSaturation(Math.max(state.getSaturation(), 5f));
            p.teleportTo(overworld, sx + 0.5, finalSy + 1, sz + 0.5, Set.of(), 0f, 0f, false);
            Inventory inv = p.getInventory();
            // Each stack is copied so the player's items do not share instances with the snapshot.
            for (int i = 0; i < SharedState.INVENTORY_SIZE; i++) inv.setItem(i, state.getStack(i).copy());
            p.inventoryMenu.broadcastChanges();
        });
        SharedLifeMod.LOGGER.info("Jugador {} reintegrado al run #{} en ({}, {}, {})",
                p.getGameProfile().name(), state.getRunNumber(), sx, sy, sz);
    }

    /**
     * Pre-carga un área de chunks alrededor del centro de spawn para que no haya
     * freeze cuando los jugadores llegan. Se ejecuta sincrónicamente: el server se
     * demora al arrancar el run pero después queda fluido.
     */
    private static void preloadSpawnChunks(ServerLevel level, int blockX, int blockZ) {
        int chunkX = blockX >> 4;
        int chunkZ = blockZ >> 4;
        // With radius 4 the side is 9, so 81 chunks load synchronously on the server thread.
        int side = PRELOAD_CHUNK_RADIUS * 2 + 1;
        long t0 = System.currentTimeMillis();
        int loaded = 0;
        for (int dx = -PRELOAD_CHUNK_RADIUS; dx <= PRELOAD_CHUNK_RADIUS; dx++) {
            for (int dz = -PRELOAD_CHUNK_RADIUS; dz <= PRELOAD_CHUNK_RADIUS; dz++) {
                level.getChunk(chunkX + dx, chunkZ + dz);
                loaded++;
            }
        }
        SharedLifeMod.LOGGER.info("Pre-cargados {} chunks ({}x{}) alrededor de ({}, {}) en {} ms",
                loaded, side, side, blockX, blockZ, System.currentTimeMillis() - t0);
    }

    /**
     * Devuelve un bloque sobre tierra firme navegable por jugadores en una rejilla
     * de chunks alrededor del centro. Devuelve null si no encontró ninguno.
     */
    private static BlockPos findSafeSpawn(ServerLevel level, int centerX, int centerZ) {
        // Ring 0 tests only the centre. Ring n tests the square border n chunks out, so up to 4
        // rings cover a 9x9 grid of spots one chunk apart.
        for (int ring = 0; ring <= SAFE_SPAWN_MAX_RINGS; ring++) {
            if (ring == 0) {
                BlockPos pos = trySpot(level, centerX, centerZ);
                if (pos != null) return pos;
                continue;
            }
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // This skips interior cells that earlier rings already tested.
                    if (Math.abs(dx) != ring && Math.abs(dz) != ring) continue;
                    int x = centerX + dx * SAFE_SPAWN_STEP;
                    int z = centerZ + dz * SAFE_SPAWN_STEP;
                    BlockPos pos = trySpot(level, x, z);
                    if (pos != null) return pos;
                }
            }
        }
        return null;
    }

    private static BlockPos trySpot(ServerLevel level, int x, int z) {
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        if (y <= level.getMinY()) return null;
        BlockPos groundPos = new BlockPos(x, y - 1, z);
        BlockState ground = level.getBlockState(groundPos);
        // Using the NO_LEAVES heightmap means the block under the feet is ground rather than a
        // canopy; air or fluid there rejects the spot.
        if (ground.isAir()) return null;
        if (!ground.getFluidState().isEmpty()) return null;
        BlockPos feetPos = new BlockPos(x, y, z);
        BlockState feet = level.getBlockState(feetPos);
        if (!feet.getFluidState().isEmpty()) return null;
        return feetPos;
    }

    /** Plataforma 3x3 de tierra a la altura dada. Solo se usa si no hay spawn seguro natural. */
    private static void placeDirtPlatform(ServerLevel level, int x, int y, int z) {
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // Flag 3 updates neighbours and notifies clients, so players see the platform right
            // away.
            level.setBlock(new BlockPos(x + dx, y, z + dz), dirt, 3);
        }
    }
}
