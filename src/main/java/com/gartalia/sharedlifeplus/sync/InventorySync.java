package com.gartalia.sharedlifeplus.sync;

import com.gartalia.sharedlifeplus.state.SharedState;
import com.gartalia.sharedlifeplus.state.SyncGuard;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * Sincronización del inventario compartido.
 *
 * Cuando el mod tiene shareInventory ACTIVADO, los 41 slots del inventario se
 * mantienen iguales entre todos los jugadores no espectadores, usando el
 * inventario guardado en {@link SharedState} como estado canónico.
 */
public final class InventorySync {

    private InventorySync() {}

    /**
     * Llamado cuando un jugador cambió un slot de su propio inventario.
     * Sincronizamos este slot y *solo* este slot al resto de jugadores.
     *
     * Barreras:
     *  - {@link SyncGuard#isSyncing()} corta cualquier reentrancy mientras
     *    estamos aplicando un update de la propia sincronización.
     *  - Espectadores no propagan cambios.
     *  - El estado compartido se actualiza ANTES de sincronizar a los otros.
     */
    public static void propagateSlotChange(ServerPlayer source, int slot, ItemStack newStack) {
        if (source == null) return;
        // Los cambios hechos por la propia sincronización no se registran
        // en el estado ni se propagan.
        if (SyncGuard.isSyncing()) return;

        MinecraftServer server = source.level().getServer();
        if (server == null) return;
        var state = SharedState.get(server);
        if (!state.isActive() || state.isGameOver()) return;
        if (!state.isShareInventory()) return;
        // Spectators and players with no game mode yet neither write to the shared state nor
        // receive changes.
        if (isExempt(source)) return;

        // Indices outside the 41 shared slots (0–40) are ignored, neither stored nor propagated.
        if (slot < 0 || slot >= SharedState.INVENTORY_SIZE) return;
        // The stored state gets its own copy before propagation, so later changes to newStack do
        // not alter it.
        state.setStack(slot, newStack.copy());

        // SyncGuard stops each setItem on the other players from calling back into this method and
        // propagating again.
        SyncGuard.run(() -> {
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                if (other == source) continue;
                if (isExempt(other)) continue;
                Inventory inv = other.getInventory();
                ItemStack existing = inv.getItem(slot);
                if (!ItemStack.matches(existing, newStack)) {
                    inv.setItem(slot, newStack.copy());
                    other.inventoryMenu.broadcastChanges();
                }
            }
        });
    }

    /**
     * Aplica el estado compartido completo (no incremental) al inventario de
     * todos los jugadores no espectadores.
     */
    public static void syncFullInventoryToAll(MinecraftServer server, SharedState state) {
        SyncGuard.run(() -> {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (isExempt(p)) continue;
                Inventory inv = p.getInventory();
                for (int i = 0; i < SharedState.INVENTORY_SIZE; i++) {
                    ItemStack target = state.getStack(i);
                    if (!ItemStack.matches(inv.getItem(i), target)) {
                        inv.setItem(i, target.copy());
                    }
                }
                // Always broadcasts, even when nothing changed, unlike reconcile and the pending
                // restore.
                p.inventoryMenu.broadcastChanges();
            }
        });
    }

    /**
     * Reconcilia el estado compartido con los inventarios de los jugadores
     * vivos, detectando cambios que no pasaron por
     * {@link #propagateSlotChange(ServerPlayer, int, ItemStack)}. Solo aplica
     * cambios cuando hay diferencias reales.
     *
     * Por cada slot se toma el PRIMER jugador vivo (en orden de PlayerList)
     * cuyo item difiera del estado compartido y se usa como nuevo estado;
     * después el estado se aplica a todos.
     */
    public static void reconcile(MinecraftServer server, SharedState state) {
        if (SyncGuard.isSyncing()) return;
        if (!state.isShareInventory()) return;

        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (isExempt(p)) continue;
            // Dead players are left out, so their emptied or dropped inventory does not overwrite
            // the shared state.
            if (p.isDeadOrDying()) continue;
            players.add(p);
        }
        if (players.isEmpty()) return;

        // Update del state con la primera diferencia encontrada por slot.
        boolean[] stateChanged = {false};
        // Runs inside SyncGuard, so that setStack and anything it triggers are not propagated as
        // slot changes.
        SyncGuard.run(() -> {
            for (int i = 0; i < SharedState.INVENTORY_SIZE; i++) {
                for (ServerPlayer player : players) {
                    ItemStack stack = player.getInventory().getItem(i);
                    // Matching stacks are skipped. If several players differ in the same slot, the
                    // first in list order wins and the others are overwritten later.
                    if (ItemStack.matches(state.getStack(i), stack)) continue;
                    state.setStack(i, stack.copy());
                    stateChanged[0] = true;
                    break;
                }
            }
        });
        // Without differences nothing is applied, which avoids needless rewrites and broadcasts
        // every tick.
        if (!stateChanged[0]) return;

        // Apply del state a todos.
        SyncGuard.run(() -> {
            for (ServerPlayer player : players) {
                Inventory inv = player.getInventory();
                boolean changed = false;
                for (int i = 0; i < SharedState.INVENTORY_SIZE; i++) {
                    ItemStack target = state.getStack(i);
                    if (!ItemStack.matches(inv.getItem(i), target)) {
                        inv.setItem(i, target.copy());
                        changed = true;
                    }
                }
                if (changed) player.inventoryMenu.broadcastChanges();
            }
        });
    }

    public static boolean isExempt(ServerPlayer p) {
        // A player without a game mode has not finished initializing, so they are treated as
        // exempt, the same as spectators.
        if (p.gameMode == null) return true;
        GameType mode = p.gameMode.getGameModeForPlayer();
        return mode == GameType.SPECTATOR;
    }
}
