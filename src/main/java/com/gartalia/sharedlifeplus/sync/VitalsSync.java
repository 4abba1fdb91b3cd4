package com.gartalia.sharedlifeplus.sync;

import com.gartalia.sharedlifeplus.state.SharedState;
import com.gartalia.sharedlifeplus.state.SyncGuard;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;

/** Sincronización de salud y hambre entre el snapshot compartido y todos los jugadores online. */
public final class VitalsSync {
    private VitalsSync() {}

    /**
     * Runs each tick; only non-exempt, living players count, so dead or exempt players are never
     * overwritten and never read as authority.
     */
    public static void tick(MinecraftServer server, SharedState state) {
        boolean shareFood = state.isShareFood();
        boolean shareHealth = state.isShareHealth();

        // Salimos temprano si ninguna vital está activada — no leemos ni escribimos nada.
        if (!shareFood && !shareHealth) return;

        // Solo leemos hunger del primer jugador no-exempt cuyo hambre difiere del snapshot como
        // "autoridad": así los jugadores quietos no sobrescriben al que come.
        if (shareFood) {
            ServerPlayer foodAuthority = null;
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (InventorySync.isExempt(p) || p.isDeadOrDying()) continue;
                FoodData foodData = p.getFoodData();
                // The first player whose food differs from the snapshot wins, so if several differ
                // in one tick only the earliest in the player list is taken.
                if (foodData.getFoodLevel() != state.getFood() || Math.abs(foodData.getSaturationLevel() - state.getSaturation()) > 0.05f) {
                    foodAuthority = p; break;
                }
            }
            if (foodAuthority != null) {
                FoodData foodData = foodAuthority.getFoodData();
                state.setFood(foodData.getFoodLevel());
                state.setSaturation(foodData.getSaturationLevel());
            }
        }

        // Health follows the same rule as food: the first living, non-exempt player whose health
        // differs from the snapshot is the authority, so hits and heals reach everyone.
        if (shareHealth) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (InventorySync.isExempt(p) || p.isDeadOrDying()) continue;
                if (Math.abs(p.getHealth() - state.getHealth()) > 0.01f) {
                    state.setHealth(p.getHealth());
                    break;
                }
            }
        }

        // Defensa: si el snapshot quedó con health <= 0, lo subimos antes del loop.
        if (shareHealth && state.getHealth() <= 0f) state.setHealth(20f);

        // Writes happen inside SyncGuard so the values pushed here are not taken as fresh player
        // changes on the next read.
        SyncGuard.run(() -> {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (InventorySync.isExempt(p) || p.isDeadOrDying()) continue;
                // Skip si snapshot.health <= 0: broadcastear 0 haría setHealth(0)
                // en jugadores vivos.
                if (shareHealth && state.getHealth() > 0f && Math.abs(p.getHealth() - state.getHealth()) > 0.01f) {
                    p.setHealth(state.getHealth());
                }
                if (shareFood) {
                    FoodData foodData = p.getFoodData();
                    if (foodData.getFoodLevel() != state.getFood()) foodData.setFoodLevel(state.getFood());
                    // The 0.01 write tolerance is tighter than the 0.05 read tolerance, so small
                    // saturation drift is corrected without making that player the authority.
                    if (Math.abs(foodData.getSaturationLevel() - state.getSaturation()) > 0.01f) foodData.setSaturation(state.getSaturation());
                }
            }
        });
    }
}
