package com.gartalia.sharedlifeplus.sync;

import com.gartalia.sharedlifeplus.lang.LangService;
import com.gartalia.sharedlifeplus.network.GameOverPayload;
import com.gartalia.sharedlifeplus.network.ModPackets;
import com.gartalia.sharedlifeplus.state.DeathRecord;
import com.gartalia.sharedlifeplus.state.SharedKillContext;
import com.gartalia.sharedlifeplus.state.SharedState;
import com.gartalia.sharedlifeplus.state.SyncGuard;
import com.gartalia.sharedlifeplus.util.DamageDescription;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * Maneja la muerte de un jugador con salud compartida:
 *  - Se registra la muerte, se anuncia en el chat y se envía el log a los clientes.
 *  - Con reset de mundo: todos pasan a SPECTATOR, se muestra el título de game-over
 *    con un countdown de 5s y al terminar se ejecuta el reset.
 *  - Sin reset: los demás reciben daño letal de la misma fuente con
 *    {@link SharedKillContext} activo (bypass del ALLOW_DEATH).
 */
public final class DeathHandler {

    /**
     * Length of the game-over countdown. tickAutoReset compares elapsed wall-clock time against
     * it, and the first title shows 5_000 / 1000 = 5 seconds.
     */
    public static final long COUNTDOWN_MS = 5_000L;

    /** Segundo del countdown ya anunciado en pantalla; evita retransmitir el mismo título. */
    private static int lastCountdownDisplayed = -1;

    /**
     * Jugadores a los que hay que restaurar el inventario compartido tras una muerte
     * compartida con la copia de inventario activa. El tick los procesa en cuanto
     * están vivos y los quita de la lista.
     */
    private static final Set<UUID> PENDING_INVENTORY_RESTORE =
            new HashSet<>();

    private DeathHandler() {}

    /**
     * Hooks ALLOW_DEATH. Returning true lets vanilla death go ahead, and returning false cancels
     * it. Every early return here leaves the death unshared, for example for non-players, cascaded
     * kills, inactive or finished runs, spectators, or when health sharing is off.
     */
    public static void register() {
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, damageAmount) -> {
            if (!(entity instanceof ServerPlayer dead)) return true;
            // Deaths caused by handleSharedDeathWithoutReset run inside SharedKillContext. Letting
            // them through stops each forced death from starting a new shared death.
            if (SharedKillContext.isActive()) return true;

            MinecraftServer server = dead.level().getServer();
            if (server == null) return true;
            SharedState state = SharedState.get(server);
            // Once game over is set, later deaths in the same tick are not recorded or announced
            // again.
            if (!state.isActive() || state.isGameOver()) return true;
            if (InventorySync.isExempt(dead)) return true;
            if (!state.isShareHealth()) return true;

            String name = dead.getGameProfile().name();
            String causeKey = DamageDescription.causeKey(source);
            String causeFallback = DamageDescription.causeFallback(source);

            // The death is recorded and announced before branching, so both modes log it exactly
            // once.
            state.incrementDeaths();
            state.setLastDeathPlayer(name);
            state.appendDeath(new DeathRecord(
                    name, causeKey, causeFallback, System.currentTimeMillis(), state.getRunNumber()));

            broadcastDeathChat(server, name, source);
            // Push del log de muertes a todos los clientes.
            ModPackets.broadcastDeathLog(server, state);

            if (state.isResetWorldOnDeath()) {
                // ─── Modo reset ───
                // Se cancela la muerte: todos pasan a espectador y arranca el
                // countdown hasta el reset automático.
                handleSharedDeathWithReset(server, state, name);
                // Cancelling the death keeps the dying player alive at 0 health, which
                // handleSharedDeathWithReset raises to 1.
                return false;
            } else {
                // ─── Modo sin reset ───
                // Matamos al resto; la muerte del jugador original sigue su curso.
                handleSharedDeathWithoutReset(server, state, dead, source);
                // The dead player's own death goes ahead normally. Only the other players are
                // killed by the cascade.
                return true;
            }
        });
    }

    /** Modo reset: todos a espectador, título de game-over con countdown y aviso a los clientes. */
    private static void handleSharedDeathWithReset(MinecraftServer server, SharedState state, String deadName) {
        // Game over is set first, so the ALLOW_DEATH, AFTER_DAMAGE and slot-change handlers ignore
        // everything that follows. markGameOverNow records the start that tickAutoReset measures
        // from, and tickAutoReset does nothing while that start is 0 or below.
        state.setGameOver(true);
        state.markGameOverNow();
        state.stop();
        // Resetting this lets the first tickAutoReset title always go out, even if it shows the
        // same second as an earlier run.
        lastCountdownDisplayed = -1;

        // Inside SyncGuard, so that mode changes and health edits are not taken for player-made
        // changes.
        SyncGuard.run(() -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (player.gameMode.getGameModeForPlayer() != GameType.SPECTATOR) {
                    player.setGameMode(GameType.SPECTATOR);
                }
                // The player whose death was cancelled still has health at or below 0. Setting it
                // to 1 keeps them from staying in a dying state while spectating.
                if (player.getHealth() <= 0f) {
                    player.setHealth(1f);
                }
            }
        });

        // Shows the full 5 seconds right away, without waiting for the first tick.
        sendCountdownTitle(server, (int) (COUNTDOWN_MS / 1000));
        GameOverPayload payload =
                new GameOverPayload(deadName);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(p, payload);
        }
    }

    /**
     * Modo sin reset: mata a los demás jugadores con la misma fuente de daño,
     * vacía los inventarios si corresponde y, con la copia de inventario activa,
     * agenda la restauración del inventario compartido (ver
     * {@link #tickPendingInventoryRestore(MinecraftServer, SharedState)}).
     */
    private static void handleSharedDeathWithoutReset(MinecraftServer server, SharedState state,
                                                       ServerPlayer dead, DamageSource source) {
        boolean shareInv = state.isShareInventory();
        // Copy and lose only apply when the inventory is shared. If both are off, items drop as in
        // vanilla.
        boolean copyInv  = shareInv && state.isCopyInventoryAfterDeath();
        boolean loseInv  = shareInv && state.isLoseInventoryOnDeath();
        boolean clearPre = copyInv || loseInv;

        // SharedKillContext keeps the forced kills from triggering the shared death again or the
        // hurt message. SyncGuard keeps inventory clears from being propagated as slot changes.
        SharedKillContext.run(() -> SyncGuard.run(() -> {
            // Si copyInv o loseInv: vaciar los inventarios antes de las muertes para
            // que no se dropeen ítems.
            if (clearPre) {
                // Clearing before the kills stops the items from dropping on the ground.
                dead.getInventory().clearContent();
                dead.inventoryMenu.broadcastChanges();
            }
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (player == dead) continue;
                if (InventorySync.isExempt(player)) continue; // spectators intactos
                // Players who are already dying are skipped, so nobody gets a second lethal hit.
                if (player.isDeadOrDying()) continue;
                if (clearPre) {
                    player.getInventory().clearContent();
                    player.inventoryMenu.broadcastChanges();
                }
                // Float.MAX_VALUE makes sure the hit is lethal. It reuses the original source, so
                // death messages match.
                player.hurtServer(player.level(), source, Float.MAX_VALUE);
            }
            // Si toca lose-on-death: vaciar también el inventario compartido.
            if (loseInv) {
                // Slots 0 through 40 make up the 41 shared slots, the same range InventorySync
                // uses.
                for (int i = 0; i < SharedState.INVENTORY_SIZE; i++) {
                    state.setStack(i, ItemStack.EMPTY);
                }
            }
        }));

        // Agendar la restauración del inventario compartido para los ticks siguientes.
        if (copyInv) {
            // The players are dead at this point, so restoring now would not stick. Their UUIDs
            // are queued instead and tickPendingInventoryRestore applies the state once they are
            // alive again.
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (InventorySync.isExempt(p)) continue;
                PENDING_INVENTORY_RESTORE.add(p.getUUID());
            }
        }
    }

    /**
     * Aplica el inventario compartido a cada jugador pendiente que ya esté vivo y
     * lo quita de la lista. Los jugadores desconectados o aún muertos se reintentan
     * en el siguiente tick.
     */
    public static void tickPendingInventoryRestore(MinecraftServer server, SharedState state) {
        if (PENDING_INVENTORY_RESTORE.isEmpty()) return;
        // When sharing is turned off, all pending restores are dropped.
        if (!state.isShareInventory()) {
            PENDING_INVENTORY_RESTORE.clear();
            return;
        }
        SyncGuard.run(() -> {
            Iterator<UUID> it = PENDING_INVENTORY_RESTORE.iterator();
            while (it.hasNext()) {
                UUID uuid = it.next();
                ServerPlayer p = server.getPlayerList().getPlayer(uuid);
                // The entry is kept, so a disconnected player gets the restore on a later tick
                // after reconnecting.
                if (p == null) continue; // desconectado
                if (InventorySync.isExempt(p)) { it.remove(); continue; } // ya es exempt, no vigilamos
                // A player still dead or not yet respawned would lose the items on respawn, so
                // this retries on the next tick.
                if (p.isDeadOrDying() || p.gameMode == null) continue; // esperar a que reviva
                Inventory inv = p.getInventory();
                boolean changed = false;
                // Only slots that differ are rewritten, and each gets its own copy so no ItemStack
                // is shared with the state.
                for (int i = 0; i < SharedState.INVENTORY_SIZE; i++) {
                    ItemStack target = state.getStack(i);
                    if (!ItemStack.matches(inv.getItem(i), target)) {
                        inv.setItem(i, target.copy());
                        changed = true;
                    }
                }
                if (changed) p.inventoryMenu.broadcastChanges();
                // Inventario ya corregido: dejamos de vigilarlo.
                it.remove();
            }
        });
    }

    private static void broadcastDeathChat(MinecraftServer server, String name, DamageSource source) {
        MutableComponent nameComp = Component.literal(name).withStyle(ChatFormatting.WHITE);
        // La causa se muestra en amarillo dentro del mensaje.
        MutableComponent styledCause = DamageDescription.describe(source)
                .withStyle(ChatFormatting.YELLOW);
        MutableComponent chatMsg = LangService.INSTANCE.componentArgs(
                "sharedlife_plus.death.chat",
                nameComp,
                styledCause
        ).withStyle(ChatFormatting.RED);
        Component fullChat = Component.literal("[SharedLife Plus] ")
                .withStyle(ChatFormatting.GRAY)
                .append(chatMsg);
        server.getPlayerList().broadcastSystemMessage(fullChat, false);
    }

    /**
     * Tick servidor: actualiza el título del countdown y, cuando termina,
     * reinicia la run. El tiempo se mide con el reloj del servidor.
     */
    public static void tickAutoReset(MinecraftServer server, SharedState state) {
        if (!state.isGameOver()) return;
        long start = state.getGameOverStartMs();
        // A start of 0 or below means game over is set but no timestamp was recorded, so no
        // countdown runs.
        if (start <= 0) return;

        long elapsed = System.currentTimeMillis() - start;
        long remaining = COUNTDOWN_MS - elapsed;

        if (remaining <= 0) {
            // Reset before executeReset, so that a later game over starts with a fresh title.
            lastCountdownDisplayed = -1;
            RunManager.executeReset(server, state);
            return;
        }

        // Emitir el title con el segundo actual (redondeado hacia arriba) solo
        // cuando cambia el segundo.
        int remainingSec = (int) Math.ceil(remaining / 1000.0);
        // The title is only resent when the second changes, not on every tick.
        if (remainingSec != lastCountdownDisplayed) {
            lastCountdownDisplayed = remainingSec;
            sendCountdownTitle(server, remainingSec);
        }
    }

    private static void sendCountdownTitle(MinecraftServer server, int sec) {
        Component subtitle = LangService.INSTANCE.componentArgs(
                "sharedlife_plus.death.subtitle.countdown",
                Component.literal(String.valueOf(sec))
        ).withStyle(ChatFormatting.GOLD);
        sendTitle(server, subtitle);
    }

    private static void sendTitle(MinecraftServer server, Component subtitleComp) {
        // Fade-in 0, stay 40, fade-out 10 ticks. The title is resent every second, so it never
        // fades out during the countdown.
        ClientboundSetTitlesAnimationPacket fade = new ClientboundSetTitlesAnimationPacket(0, 40, 10);
        ClientboundSetTitleTextPacket title = new ClientboundSetTitleTextPacket(
                LangService.INSTANCE.component("sharedlife_plus.death.gameover")
                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        ClientboundSetSubtitleTextPacket subtitle =
                new ClientboundSetSubtitleTextPacket(subtitleComp);

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.connection.send(fade);
            p.connection.send(title);
            p.connection.send(subtitle);
        }
    }
}
