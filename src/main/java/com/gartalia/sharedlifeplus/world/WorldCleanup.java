package com.gartalia.sharedlifeplus.world;

import com.gartalia.sharedlifeplus.SharedLifeMod;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Elimina los archivos de región ({@code .mca}) que quedaron <em>fuera</em> del borde
 * del mundo (más un margen), en Overworld, Nether y End.
 *
 * <p>El borrado se programa con un retraso de {@link #DELAY_SECONDS} segundos y se hace
 * en un hilo background para no bloquear el tick.
 */
public final class WorldCleanup {

	private static final Pattern REGION_PATTERN = Pattern.compile("^r\\.(-?\\d+)\\.(-?\\d+)\\.mca$");
	private static final int REGION_SIZE_BLOCKS = 512;

	/** Margen extra más allá del radio del borde. */
	private static final int CLEANUP_BUFFER_BLOCKS = 2000;

	private static final long DELAY_SECONDS = 60L;

	private WorldCleanup() {}

	/**
	 * Programa el borrado en un hilo background tras {@link #DELAY_SECONDS}.
	 *
	 * @param server         servidor con el mundo de juego cargado
	 * @param centerX        X del centro del mundo
	 * @param centerZ        Z del centro del mundo
	 * @param borderRadius   radio del borde; se le suma {@link #CLEANUP_BUFFER_BLOCKS}
	 */
	public static void scheduleCleanup(MinecraftServer server, int centerX, int centerZ, int borderRadius) {
		// Resolved on the calling thread so the background task never touches the server object.
		Path worldRoot = server.getWorldPath(LevelResource.ROOT);
		int maxDistance = borderRadius + CLEANUP_BUFFER_BLOCKS;

		SharedLifeMod.LOGGER.info("WorldCleanup programado en {}s (centro: {}, {} | radio efectivo: {})",
			DELAY_SECONDS, centerX, centerZ, maxDistance);

		// Runs on the common pool after the delay; the error handler only logs, so a failure never
		// reaches the caller.
		CompletableFuture.runAsync(
			() -> runCleanup(worldRoot, centerX, centerZ, maxDistance),
			CompletableFuture.delayedExecutor(DELAY_SECONDS, TimeUnit.SECONDS)
		).exceptionally(t -> {
			SharedLifeMod.LOGGER.error("Fallo en WorldCleanup", t);
			return null;
		});
	}

	private static void runCleanup(Path worldRoot, int centerX, int centerZ, int maxDistance) {
		long t0 = System.currentTimeMillis();
		int total = 0;
		total += cleanRegionDir(worldRoot.resolve("region"),                centerX,     centerZ,     maxDistance);
		total += cleanRegionDir(worldRoot.resolve("entities"),              centerX,     centerZ,     maxDistance);
		total += cleanRegionDir(worldRoot.resolve("poi"),                   centerX,     centerZ,     maxDistance);
		// Mundo del Nether reduce coordenadas X y Z por 8
		total += cleanRegionDir(worldRoot.resolve("DIM-1").resolve("region"),   centerX / 8, centerZ / 8, Math.max(256, maxDistance / 8));
		total += cleanRegionDir(worldRoot.resolve("DIM-1").resolve("entities"), centerX / 8, centerZ / 8, Math.max(256, maxDistance / 8));
		total += cleanRegionDir(worldRoot.resolve("DIM-1").resolve("poi"),      centerX / 8, centerZ / 8, Math.max(256, maxDistance / 8));
		// El End se mide desde (0,0) con el mismo radio.
		total += cleanRegionDir(worldRoot.resolve("DIM1").resolve("region"),    0, 0, maxDistance);
		total += cleanRegionDir(worldRoot.resolve("DIM1").resolve("entities"),  0, 0, maxDistance);
		total += cleanRegionDir(worldRoot.resolve("DIM1").resolve("poi"),       0, 0, maxDistance);

		long elapsed = System.currentTimeMillis() - t0;
		SharedLifeMod.LOGGER.info("WorldCleanup completado: {} archivos eliminados en {} ms", total, elapsed);
	}

	private static int cleanRegionDir(Path regionDir, int centerX, int centerZ, int maxDistance) {
		if (!Files.isDirectory(regionDir)) return 0;
		File[] files = regionDir.toFile().listFiles();
		if (files == null) return 0;

		int count = 0;
		for (File f : files) {
			Matcher m = REGION_PATTERN.matcher(f.getName());
			// Anything not named like a region file is left in place.
			if (!m.matches()) continue;

			int rx, rz;
			try {
				rx = Integer.parseInt(m.group(1));
				rz = Integer.parseInt(m.group(2));
			} catch (NumberFormatException e) {
				// Coordinates too large for int are skipped instead of deleted.
				continue;
			}

			// Punto de la región de 512 bloques más cercano al centro: solo se borra si toda ella queda fuera.
			int blockX = Math.max(rx * REGION_SIZE_BLOCKS, Math.min(centerX, rx * REGION_SIZE_BLOCKS + REGION_SIZE_BLOCKS - 1));
			int blockZ = Math.max(rz * REGION_SIZE_BLOCKS, Math.min(centerZ, rz * REGION_SIZE_BLOCKS + REGION_SIZE_BLOCKS - 1));
			// Kept as long so the squares below cannot overflow int for far-away regions.
			long dx = blockX - centerX;
			long dz = blockZ - centerZ;
			double dist = Math.sqrt(dx * dx + dz * dz);
			if (dist > maxDistance) {
				try {
					// A failed delete returns false and is neither counted nor logged.
					if (f.delete()) count++;
				} catch (SecurityException e) {
					SharedLifeMod.LOGGER.warn("No se pudo borrar {}: {}", f.getName(), e.getMessage());
				}
			}
		}
		return count;
	}
}
