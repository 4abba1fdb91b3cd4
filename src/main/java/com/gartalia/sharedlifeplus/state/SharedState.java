/*
 * Keeps the world-wide shared game state as saved data in the overworld. It holds one shared
 * inventory, shared health, food and saturation, the death count and a bounded death log, a run
 * timer, the run number with its spawn point, and the settings. get loads the state or creates it,
 * the codec writes and reads every field, and each setter calls setDirty so the change is saved.
 * The timer is kept as accumulated time plus the start moment of the running stretch.
 */
package com.gartalia.sharedlifeplus.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.gartalia.sharedlifeplus.SharedLifeMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class SharedState extends SavedData {

    /**
     * Slot count of the shared inventory. On load, saved lists longer than this are cut, and
     * shorter ones leave the remaining slots empty.
     */
    public static final int INVENTORY_SIZE = 41;

    public static final int DEFAULT_BORDER_RADIUS = 5_000;

    public static final int RUN_SPACING_BLOCKS = 250_000;

    public static final int MAX_DEATH_LOG = 100;

    /**
     * withSize gives a fixed-size list, so slots are replaced with set rather than added.
     */
    private NonNullList<ItemStack> inventory = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);

    private float health = 20f;
    private int   food = 20;
    private float saturation = 5f;

    private int deaths = 0;

    /**
     * startEpochMs marks when the current running stretch began and only matters while active;
     * accumulatedMs sums all earlier stretches.
     */
    private long startEpochMs  = 0;
    private long accumulatedMs = 0;
    private boolean active    = false;
    private boolean gameOver  = false;
    private String  lastDeathPlayer = "";

    private int runNumber = 0;
    private int spawnX    = 0;
    private int spawnZ    = 0;

    private SharedSettings settings = SharedSettings.DEFAULT;

    private final List<DeathRecord> deathLog = new ArrayList<>();

    /**
     * Wall-clock time stamped by markGameOverNow, or 0 when not set.
     */
    private long gameOverStartMs = 0L;

    /**
     * Returns an unmodifiable copy, so the log changes only through appendDeath or clearAllDeaths.
     */
    public List<DeathRecord> getDeathLog() {
        return List.copyOf(deathLog);
    }
    /**
     * Null records are skipped, since List.copyOf in getDeathLog and in the codec rejects null
     * elements. Once the log exceeds MAX_DEATH_LOG, the oldest entries are dropped from the front:
     * with 100 entries, adding one removes index 0 and leaves 100.
     */
    public void appendDeath(DeathRecord r) {
        if (r == null) return;
        deathLog.add(r);
        while (deathLog.size() > MAX_DEATH_LOG) deathLog.remove(0);
        this.setDirty();
    }

    /**
     * Every key is optional with a default, so data missing any key still loads with that default.
     * The order of fields here must match the parameters of fromCodec.
     */
    public static final Codec<SharedState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.optionalFieldOf("health",      20f).forGetter(s -> s.health),
            Codec.INT.optionalFieldOf("food",          20).forGetter(s -> s.food),
            Codec.FLOAT.optionalFieldOf("saturation",  5f).forGetter(s -> s.saturation),
            Codec.INT.optionalFieldOf("deaths",        0).forGetter(s -> s.deaths),
            Codec.LONG.optionalFieldOf("startEpochMs", 0L).forGetter(s -> s.startEpochMs),
            Codec.LONG.optionalFieldOf("accumulatedMs",0L).forGetter(s -> s.accumulatedMs),
            Codec.BOOL.optionalFieldOf("active",       false).forGetter(s -> s.active),
            Codec.BOOL.optionalFieldOf("gameOver",     false).forGetter(s -> s.gameOver),
            Codec.STRING.optionalFieldOf("lastDeath",  "").forGetter(s -> s.lastDeathPlayer),
            ItemStack.OPTIONAL_CODEC.listOf().optionalFieldOf("inventory", List.of())
                    .forGetter(s -> new ArrayList<>(s.inventory)),
            Codec.INT.optionalFieldOf("runNumber",      0).forGetter(s -> s.runNumber),
            Codec.INT.optionalFieldOf("spawnX",         0).forGetter(s -> s.spawnX),
            Codec.INT.optionalFieldOf("spawnZ",         0).forGetter(s -> s.spawnZ),
            SharedSettings.CODEC.optionalFieldOf("settings", SharedSettings.DEFAULT)
                    .forGetter(s -> s.settings),
            DeathRecord.CODEC.listOf()
                    .optionalFieldOf("deathLog", List.of())
                    .forGetter(s -> List.copyOf(s.deathLog)),
            Codec.LONG.optionalFieldOf("gameOverStartMs", 0L)
                    .forGetter(s -> s.gameOverStartMs)
    ).apply(i, SharedState::fromCodec));

    public static final SavedDataType<SharedState> TYPE = new SavedDataType<>(
            SharedLifeMod.id("state"), SharedState::new, CODEC, null
    );

    public static SharedState get(MinecraftServer server) {
        // computeIfAbsent returns the stored instance or creates one through SharedState::new, so
        // repeated calls share one object.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    private static SharedState fromCodec(float health, int food, float saturation, int deaths,
                                         long startEpochMs, long accumulatedMs, boolean active, boolean gameOver,
                                         String lastDeath, List<ItemStack> items,
                                         int runNumber, int spawnX, int spawnZ, SharedSettings settings,
                                         List<DeathRecord> deathLog,
                                         long gameOverStartMs) {
        SharedState s = new SharedState();
        s.health = health;
        s.food = food;
        s.saturation = saturation;
        s.deaths = deaths;
        s.startEpochMs = startEpochMs;
        s.accumulatedMs = accumulatedMs;
        s.active = active;
        s.gameOver = gameOver;
        s.lastDeathPlayer = lastDeath == null ? "" : lastDeath;
        for (int i = 0; i < Math.min(items.size(), INVENTORY_SIZE); i++) {
            s.inventory.set(i, items.get(i));
        }
        s.runNumber = runNumber;
        s.spawnX = spawnX;
        s.spawnZ = spawnZ;
        s.settings = settings != null ? settings : SharedSettings.DEFAULT;
        s.deathLog.addAll(deathLog);
        s.gameOverStartMs = gameOverStartMs;
        // A running timer is folded into the accumulated time and restarted from now.
        if (s.active) {
            // Example: state saved with startEpochMs 1000 and accumulatedMs 5000, then loaded when
            // the clock reads 4000, gives accumulatedMs 8000 and startEpochMs 4000. All time from
            // the stamp to the load counts, including time the server was not running. Math.max
            // keeps a clock that reads earlier than the stamp from subtracting time.
            s.accumulatedMs += Math.max(0L, System.currentTimeMillis() - s.startEpochMs);
            s.startEpochMs = System.currentTimeMillis();
        }
        return s;
    }

    /**
     * Returns the live list; changes made through it are not marked dirty, unlike setStack.
     */
    public NonNullList<ItemStack> getInventory() { return inventory; }

    /**
     * Slots outside 0..40 read as EMPTY and are ignored on write, and a null stack is stored as
     * EMPTY.
     */
    public ItemStack getStack(int slot) {
        if (slot < 0 || slot >= INVENTORY_SIZE) return ItemStack.EMPTY;
        return inventory.get(slot);
    }

    public void setStack(int slot, ItemStack stack) {
        if (slot < 0 || slot >= INVENTORY_SIZE) return;
        inventory.set(slot, stack == null ? ItemStack.EMPTY : stack);
        this.setDirty();
    }

    public float getHealth() { return health; }
    /**
     * Health is floored at 0 with no upper cap. Food is clamped to 0..20, so 25 becomes 20 and -3
     * becomes 0. Saturation is floored at 0.
     */
    public void setHealth(float h) { health = Math.max(0f, h); this.setDirty(); }

    public int getFood() { return food; }
    public void setFood(int f) { food = Math.max(0, Math.min(20, f)); this.setDirty(); }

    public float getSaturation() { return saturation; }
    public void setSaturation(float s) { saturation = Math.max(0f, s); this.setDirty(); }

    public int getDeaths() { return deaths; }
    public void incrementDeaths() { deaths++; this.setDirty(); }
    public void setDeaths(int d) { deaths = d; this.setDirty(); }
    /**
     * Unlike startNewRun, this also empties the death log.
     */
    public void clearAllDeaths() { deaths = 0; deathLog.clear(); lastDeathPlayer = ""; this.setDirty(); }

    public boolean isActive() { return active; }
    public boolean isGameOver() { return gameOver; }
    /**
     * Clearing game over also clears its timestamp. Setting it true leaves the stamp as it is, so
     * markGameOverNow must set the stamp separately.
     */
    public void setGameOver(boolean v) { gameOver = v; if (!v) gameOverStartMs = 0L; this.setDirty(); }

    public long getGameOverStartMs() { return gameOverStartMs; }
    public void markGameOverNow() { gameOverStartMs = System.currentTimeMillis(); this.setDirty(); }
    public String getLastDeathPlayer() { return lastDeathPlayer; }
    public void setLastDeathPlayer(String name) {
        lastDeathPlayer = name == null ? "" : name;
        this.setDirty();
    }

    public int getRunNumber() { return runNumber; }
    public int getSpawnX()    { return spawnX; }
    public int getSpawnZ()    { return spawnZ; }
    public void setSpawn(int x, int z) { spawnX = x; spawnZ = z; this.setDirty(); }

    public SharedSettings getSettings() { return settings; }
    public void setSettings(SharedSettings s) {
        if (s == null) return;
        settings = s;
        this.setDirty();
    }

    public int     getBorderRadius()           { return settings.borderRadius(); }
    public boolean isShareHealth()             { return settings.shareHealth(); }
    public boolean isShareFood()               { return settings.shareFood(); }
    public boolean isShareInventory()          { return settings.shareInventory(); }
    public boolean isResetWorldOnDeath()       { return settings.resetWorldOnDeath(); }
    public boolean isCopyInventoryAfterDeath() { return settings.copyInventoryAfterDeath(); }
    public boolean isLoseInventoryOnDeath()    { return settings.loseInventoryOnDeath(); }
    public String  getLocale()                 { return settings.locale(); }

    /**
     * Example: accumulatedMs 60000, started at 1000, with the clock now at 31000, gives 90000.
     * While stopped, only the accumulated part counts.
     */
    public long getElapsedMs() {
        if (!active) return accumulatedMs;
        return accumulatedMs + (System.currentTimeMillis() - startEpochMs);
    }

    /**
     * A second call while running does nothing, so startEpochMs is never reset mid-stretch.
     * Starting also clears game over.
     */
    public void start() {
        if (active) return;
        active = true;
        gameOver = false;
        startEpochMs = System.currentTimeMillis();
        this.setDirty();
    }

    public void stop() {
        if (!active) return;
        accumulatedMs += System.currentTimeMillis() - startEpochMs;
        active = false;
        this.setDirty();
    }

    // Each run gets its own spawn area, spaced along the X axis.
    public void startNewRun() {
        // Example: moving from run 2 to run 3 puts the spawn at x 750000, z 0. The death log,
        // settings and active flag are kept, and the timer restarts from zero at the current
        // moment.
        runNumber++;
        spawnX = runNumber * RUN_SPACING_BLOCKS;
        spawnZ = 0;
        for (int i = 0; i < INVENTORY_SIZE; i++) inventory.set(i, ItemStack.EMPTY);
        health = 20f; food = 20; saturation = 5f;
        deaths = 0;
        startEpochMs = System.currentTimeMillis();
        accumulatedMs = 0;
        gameOver = false;
        gameOverStartMs = 0L;
        lastDeathPlayer = "";
        this.setDirty();
    }
}
