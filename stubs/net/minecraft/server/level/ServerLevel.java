// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.server.level;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;

/** A level whose blocks are kept in a map: empty (air) unless set, with no terrain generated. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final WorldBorder worldBorder = new WorldBorder();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private LevelData.RespawnData respawnData;

    private final Path levelFile;

    /** Loads the border and respawn point from {@code <world>/level.json} when it exists. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path worldDir) {
        this.server = server;
        this.dimension = dimension;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
        this.levelFile = worldDir.resolve("level.json");
        BlockPos spawn = new BlockPos(0, 64, 0);
        if (Files.exists(levelFile)) {
            try {
                JsonObject o = new Gson().fromJson(Files.readString(levelFile), JsonObject.class);
                worldBorder.setCenter(o.get("borderX").getAsDouble(), o.get("borderZ").getAsDouble());
                worldBorder.setSize(o.get("borderSize").getAsDouble());
                spawn = new BlockPos(o.get("spawnX").getAsInt(), o.get("spawnY").getAsInt(), o.get("spawnZ").getAsInt());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        this.respawnData = LevelData.RespawnData.of(dimension, spawn, 0f, 0f);
    }

    /** Saves the border and respawn point, with the saved data. */
    public void save() {
        JsonObject o = new JsonObject();
        o.addProperty("borderX", worldBorder.getCenterX());
        o.addProperty("borderZ", worldBorder.getCenterZ());
        o.addProperty("borderSize", worldBorder.getSize());
        o.addProperty("spawnX", respawnData.pos().getX());
        o.addProperty("spawnY", respawnData.pos().getY());
        o.addProperty("spawnZ", respawnData.pos().getZ());
        try {
            Files.createDirectories(levelFile.getParent());
            Files.writeString(levelFile, o.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStorage.saveAll();
    }

    @Override public boolean isClientSide() { return false; }
    @Override public MinecraftServer getServer() { return server; }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public LevelData.RespawnData getRespawnData() { return respawnData; }
    public void setRespawnData(LevelData.RespawnData respawnData) { this.respawnData = respawnData; }
    public int getMinY() { return -64; }

    /** One above the highest non-air block of the column, or the floor when it is empty. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and every stored block is scanned, while in the host types
        // such as MOTION_BLOCKING and WORLD_SURFACE can give different heights for the same
        // column.
        int top = getMinY();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z) top = Math.max(top, p.getY() + 1);
        }
        return top;
    }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Flags are ignored and the result is always true, while the host's setBlock returns false
     * when the block is not placed, such as at a position outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /**
     * Each call builds a new chunk object, while the host returns the chunk the level holds,
     * loading or generating it when needed.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) { return new LevelChunk(chunkX, chunkZ); }
}
