/*
 * Exercises the server-side rules end to end through console commands, direct damage and ticks. It
 * covers migration of old data and language folders, and sharing of health, food and inventory. It
 * also covers what a death does under each setting, saving with the world, the land search on
 * reset, the death log cap, stale joiners and region-file cleanup. Private hooks are reached by
 * reflection and called with the arguments the game or the cleanup passes them.
 */
package com.gartalia.sharedlifeplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartalia.sharedlifeplus.lang.LangService;
import com.gartalia.sharedlifeplus.mixin.PlayerInventoryMixin;
import com.gartalia.sharedlifeplus.network.DeathLogPayload;
import com.gartalia.sharedlifeplus.network.GameOverPayload;
import com.gartalia.sharedlifeplus.state.DeathRecord;
import com.gartalia.sharedlifeplus.world.WorldCleanup;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.border.WorldBorder;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class SharedLifeServerTest extends HostTest {

    /**
     * ItemStack.matches compares item, count and components, so four bread do not match two.
     */
    private static boolean holds(ServerPlayer p, int slot, ItemStack expected) {
        return ItemStack.matches(expected, p.getInventory().getItem(slot));
    }

    @Test
    void startMigratesOldDataAndLoadsLanguagesWithTheSavedLocale() throws Exception {
        // Both old files are written before start, so the SERVER_STARTED migration finds them.
        Path data = Files.createDirectories(dir.resolve("world/data"));
        Files.writeString(data.resolve("sharedlife__state.dat"),
                "{\"runNumber\": 3, \"settings\": {\"locale\": \"de_de\", \"deathResetsAll\": false}}");
        Path oldLangs = Files.createDirectories(dir.resolve("config/sharedlife/languages"));
        Files.writeString(oldLangs.resolve("de_de.json"), "{\"_version\": \"1.0.3\", \"sharedlife_plus.hud.time\": \"Uhr\"}");
        start();

        // The old-named file is gone and its run number 3 survives.
        assertFalse(Files.exists(data.resolve("sharedlife__state.dat")));
        assertEquals(3, state().getRunNumber());
        assertFalse(state().isResetWorldOnDeath(), "the legacy key is read");
        assertEquals(Set.of("de_de", "en_us", "es_es", "fr_fr", "pt_br"), LangService.INSTANCE.available());
        assertEquals("de_de", LangService.INSTANCE.currentLocale());
        assertEquals("Uhr", LangService.INSTANCE.text("sharedlife_plus.hud.time"), "the moved folder is kept");
    }

    @Test
    void aHitOrAHealOnOnePlayerReachesEveryoneButSpectators() {
        ServerPlayer[] p = start("Alice", "Bob", "Cleo");
        run("sharedlife_plus start");
        // Cleo is a spectator, so the hit must skip her.
        p[2].setGameMode(GameType.SPECTATOR);
        p[0].hurtServer(p[0].level(), damage("fall"), 4f);
        tick(1);

        // Bob drops to 20 - 4 = 16 on the next tick, while Cleo keeps 20.
        assertEquals(16f, p[1].getHealth());
        assertEquals(20f, p[2].getHealth());
        assertTrue(chat(p[1]).contains("[SharedLife Plus] Alice took 4.0 damage (fall)"));
        assertTrue(p[1].connection.sent.stream().anyMatch(ClientboundSoundPacket.class::isInstance));
        assertTrue(p[1].connection.sent.stream().anyMatch(ClientboundHurtAnimationPacket.class::isInstance));
        // The hurt animation goes only to the other players, not to Alice, who took the hit.
        assertFalse(p[0].connection.sent.stream().anyMatch(ClientboundHurtAnimationPacket.class::isInstance));

        // A change on any player spreads: Bob's 19 reaches Alice and the state after one tick.
        p[1].setHealth(19f);
        tick(1);
        assertEquals(19f, p[0].getHealth());
        assertEquals(19f, state().getHealth());
    }

    @Test
    void foodAndSaturationAreShared() {
        ServerPlayer[] p = start("Alice", "Bob");
        run("sharedlife_plus start");
        p[1].getFoodData().setFoodLevel(12);
        p[1].getFoodData().setSaturation(2f);
        tick(1);

        // Both the food level and the saturation are copied.
        assertEquals(12, p[0].getFoodData().getFoodLevel());
        assertEquals(2f, p[0].getFoodData().getSaturationLevel());
    }

    @Test
    void inventoryStaysEqualAndTheSavedCopyIsCanonicalForJoiners() throws Exception {
        ServerPlayer[] p = start("Alice", "Bob");
        run("sharedlife_plus start");
        run("give Alice diamond 5");
        tick(1);
        // give puts the diamonds in slot 0, and the next tick's reconcile copies them to Bob.
        assertTrue(holds(p[1], 0, new ItemStack(Items.DIAMOND, 5)), "reconcile shares a slot change");

        // The slot hook, as Mixin calls it at the end of Inventory.setItem: shared at once.
        PlayerInventoryMixin hook = new PlayerInventoryMixin() {};
        // An anonymous subclass is created because the mixin class is abstract, and its player
        // field is set by hand; null is passed as the callback info.
        hook.player = p[0];
        Method onSetItem = PlayerInventoryMixin.class.getDeclaredMethod("sharedlife$onSetItem", int.class, ItemStack.class, CallbackInfo.class);
        onSetItem.setAccessible(true);
        ItemStack bread = new ItemStack(Items.BREAD, 2);
        p[0].getInventory().setItem(1, bread);
        onSetItem.invoke(hook, 1, bread, null);
        assertTrue(holds(p[1], 1, bread));

        // Cleo carries cobblestone in slot 7 before joining. After one tick she holds the saved
        // diamonds, her slot 7 is empty, and Alice's slot 7 stays empty too.
        ServerPlayer cleo = server.createPlayer("Cleo");
        cleo.getInventory().setItem(7, new ItemStack(Items.COBBLESTONE, 9));
        server.getPlayerList().placeNewPlayer(cleo);
        tick(1);
        assertTrue(holds(cleo, 0, new ItemStack(Items.DIAMOND, 5)));
        assertTrue(cleo.getInventory().getItem(7).isEmpty(), "a joiner's old items are not taken for a change");
        assertTrue(p[0].getInventory().getItem(7).isEmpty());
    }

    @Test
    void aDeathEndsTheRunForAllAndANewRunStartsAfterTheCountdown() throws InterruptedException {
        ServerPlayer[] p = start("Alice", "Bob", "Cleo");
        run("sharedlife_plus start");
        // With copyinv on, the next run starts with the shared inventory, here Cleo's three
        // diamonds.
        run("sharedlife_plus toggle copyinv");
        run("give Cleo diamond 3");
        tick(1);
        // With world reset on, this 100-point hit ends the run at once: Bob is kept alive at 1
        // health and everyone becomes a spectator.
        p[1].hurtServer(p[1].level(), damage("lava"), 100f);

        assertTrue(state().isGameOver());
        for (ServerPlayer player : p) assertEquals(GameType.SPECTATOR, player.gameMode.getGameModeForPlayer());
        assertEquals(1f, p[1].getHealth());
        assertTrue(p[2].connection.sent.stream().anyMatch(s -> s instanceof ClientboundSetTitleTextPacket t
                && t.text().getString().equals("GAME OVER")));
        assertTrue(p[2].connection.sent.stream().anyMatch(s -> s instanceof ClientboundSetSubtitleTextPacket t
                && t.text().getString().equals("New run in 5...")));
        assertEquals("Bob", payloads(p[0], GameOverPayload.class).get(0).causedBy());
        List<DeathLogPayload> logs = payloads(p[2], DeathLogPayload.class);
        List<DeathRecord> log = logs.get(logs.size() - 1).entries();
        assertEquals("Bob", log.get(0).playerName());
        assertEquals("lava", log.get(0).causeFallback());
        assertTrue(chat(p[0]).contains("[SharedLife Plus] Bob died: lava. The run is over!"));

        // Waits 5.1 s of wall time, just past the five-second countdown, and then a tick lets the
        // auto reset run.
        Thread.sleep(5_100);
        tick(1);
        assertEquals(1, state().getRunNumber());
        assertFalse(state().isGameOver());
        assertTrue(state().isActive());
        WorldBorder border = server.overworld().getWorldBorder();
        // A world border's size is its full width, so 10 000 blocks across.
        assertEquals(10_000, border.getSize());
        for (ServerPlayer player : p) {
            assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
            assertEquals(20f, player.getHealth());
            // Each player is placed at spawn X + 0.5, the middle of the block.
            assertEquals(state().getSpawnX() + 0.5, player.getX());
            assertTrue(border.isWithinBounds(player.getX(), player.getZ()));
            assertTrue(holds(player, 0, new ItemStack(Items.DIAMOND, 3)), "copied inventory");
        }
        // This first reset puts the spawn at X 250000, and the chat line reports it with Z 0.
        assertEquals(250_000, state().getSpawnX());
        assertTrue(chat(p[0]).contains("[SharedLife Plus] Run #1 started at X: 250000, Z: 0"));
    }

    @Test
    void withoutResetTheOthersDieAndTheCopiedInventoryComesBack() {
        ServerPlayer[] p = start("Alice", "Bob");
        run("sharedlife_plus start");
        // With world reset off, the death kills everyone instead of ending the run.
        run("sharedlife_plus toggle worldreset");
        run("sharedlife_plus toggle copyinv");
        run("give Alice diamond 5");
        tick(1);
        p[0].hurtServer(p[0].level(), damage("drown"), 100f);

        assertTrue(p[0].isDead() && p[1].isDead());
        // Both players died, but only Alice's death is logged.
        assertEquals(1, state().getDeathLog().size());
        // One tick later both players are back at full health with the copied diamonds, and the
        // run goes on.
        tick(1);
        for (ServerPlayer player : p) {
            assertEquals(20f, player.getHealth());
            assertTrue(holds(player, 0, new ItemStack(Items.DIAMOND, 5)));
        }
        assertTrue(state().isActive() && !state().isGameOver());
    }

    @Test
    void loseOnDeathEmptiesTheSharedInventory() {
        ServerPlayer[] p = start("Alice", "Bob");
        run("sharedlife_plus start");
        run("sharedlife_plus toggle worldreset");
        // With loseinv on, the death empties the saved slot 0 and Bob's slot 0 within two ticks.
        run("sharedlife_plus toggle loseinv");
        run("give Bob diamond 5");
        tick(1);
        p[0].hurtServer(p[0].level(), damage("drown"), 100f);
        tick(2);

        assertTrue(state().getStack(0).isEmpty());
        assertTrue(p[1].getInventory().getItem(0).isEmpty());
    }

    @Test
    void theStateIsSavedWithTheWorldAndTheClockKeepsRunning() throws InterruptedException {
        start("Alice");
        run("sharedlife_plus start");
        // 700 is stored unchanged, unlike 40, which the command test shows kept as 100.
        run("sharedlife_plus border 700");
        run("give Alice bread 4");
        tick(1);
        Thread.sleep(30);
        long elapsed = state().getElapsedMs();
        // Stopping saves the world; the second start reuses this test's folder, so the state is
        // read back from disk.
        server.stop();

        start();
        assertTrue(state().isActive());
        // The elapsed time may only grow across the restart; it never starts over.
        assertTrue(state().getElapsedMs() >= elapsed);
        assertEquals(700, state().getBorderRadius());
        assertEquals(new ItemStack(Items.BREAD, 4), state().getStack(0));
    }

    @Test
    void aResetLooksForLandAwayFromTheOcean() {
        start("Alice");
        // Marks ocean over a 2000-block square around (250000, 0). The reset must find plains
        // within 1100 blocks of that point on each axis.
        server.overworld().getChunkSource().getGenerator().getBiomeSource().setBiome(249_000, -1_000, 251_000, 1_000, Biomes.OCEAN);
        run("sharedlife_plus reset");

        BiomeSource biomes = server.overworld().getChunkSource().getGenerator().getBiomeSource();
        assertEquals(Biomes.PLAINS, biomes.getBiome(state().getSpawnX(), state().getSpawnZ()));
        assertTrue(Math.abs(state().getSpawnX() - 250_000) <= 1_100 && Math.abs(state().getSpawnZ()) <= 1_100);
    }

    @Test
    void theDeathLogKeepsTheNewestHundred() {
        start();
        // 101 records go in; the first one, P0, is dropped, so P1 is the oldest kept.
        for (int i = 0; i < 101; i++) state().appendDeath(new DeathRecord("P" + i, "", "fall", i, 0));
        assertEquals(100, state().getDeathLog().size());
        assertEquals("P1", state().getDeathLog().get(0).playerName());
    }

    @Test
    void staleJoinersAreBroughtBackToTheRunsSpawnAndOthersStayPut() {
        start("Alice");
        run("sharedlife_plus start");
        // The reset sets the run's spawn, and Alice's three bread become the saved inventory.
        run("sharedlife_plus reset");
        run("give Alice bread 3");
        tick(1);
        int sx = state().getSpawnX();

        // Bob joins far outside the run, Cleo joins as a spectator, and Dan joins 20 blocks from
        // spawn. Bob and Cleo are brought to spawn, with Cleo switched to survival, Bob gets the
        // bread, and Dan stays where he was.
        ServerPlayer outside = server.createPlayer("Bob");
        outside.setPos(0, 70, 0);
        ServerPlayer spectator = server.createPlayer("Cleo");
        spectator.setGameMode(GameType.SPECTATOR);
        ServerPlayer inside = server.createPlayer("Dan");
        inside.setPos(sx + 20.5, 70, 3.5);
        for (ServerPlayer joiner : List.of(outside, spectator, inside)) server.getPlayerList().placeNewPlayer(joiner);

        assertEquals(sx + 0.5, outside.getX());
        assertTrue(holds(outside, 0, new ItemStack(Items.BREAD, 3)));
        assertEquals(GameType.SURVIVAL, spectator.gameMode.getGameModeForPlayer());
        assertEquals(sx + 0.5, spectator.getX());
        assertEquals(sx + 20.5, inside.getX());
    }

    @Test
    void cleanupDeletesRegionFilesOutsideTheBorderOnly() throws Exception {
        Path region = Files.createDirectories(dir.resolve("region"));
        // r.488.0 spans X 249856 to 250367 (488 × 512), so it holds the spawn at 250000 and is
        // kept. r.0.0 is far outside the 7000 radius and goes. The .bak file is kept.
        for (String name : List.of("r.0.0.mca", "r.488.0.mca", "r.488.0.mca.bak")) Files.createFile(region.resolve(name));
        Method runCleanup = WorldCleanup.class.getDeclaredMethod("runCleanup", Path.class, int.class, int.class, int.class);
        runCleanup.setAccessible(true);
        runCleanup.invoke(null, dir, 250_000, 0, 7_000);

        assertFalse(Files.exists(region.resolve("r.0.0.mca")));
        assertTrue(Files.exists(region.resolve("r.488.0.mca")));
        assertTrue(Files.exists(region.resolve("r.488.0.mca.bak")));

        // A 100-block border: the Nether limit (262) is shorter than a region's half-diagonal, and
        // the Nether centre (31250, 0) lies in r.61.0, whose own centre is 349 blocks away.
        Path nether = Files.createDirectories(dir.resolve("DIM-1").resolve("region"));
        for (String name : List.of("r.61.0.mca", "r.64.0.mca")) Files.createFile(nether.resolve(name));
        // r.64.0 starts at X 32768, more than 1500 blocks from the Nether centre, so it is
        // deleted.
        runCleanup.invoke(null, dir, 250_000, 0, 100);

        assertTrue(Files.exists(nether.resolve("r.61.0.mca")));
        assertFalse(Files.exists(nether.resolve("r.64.0.mca")));
    }
}
