package com.gartalia.sharedlifeplus.sync;

import com.gartalia.sharedlifeplus.lang.LangService;
import com.gartalia.sharedlifeplus.state.SharedKillContext;
import com.gartalia.sharedlifeplus.state.SharedState;
import com.gartalia.sharedlifeplus.state.SyncGuard;
import com.gartalia.sharedlifeplus.util.DamageDescription;

import java.util.Locale;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Cuando un jugador recibe daño con la salud compartida activa, se anuncia el
 * daño en el chat y a los demás jugadores se les envía el sonido de daño y la
 * animación de golpe (solo paquetes al cliente; no se les aplica daño).
 */
public final class HurtHandler {

    private HurtHandler() {}

    public static void register() {
        // AFTER_DAMAGE fires after the damage has been applied. It only echoes to others and never
        // changes health.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) -> {
            // Hits that were fully blocked or did zero damage produce no message.
            if (damageTaken <= 0) return;
            if (!(entity instanceof ServerPlayer damaged)) return;
            // Ignorar daños aplicados durante la propia sincronización.
            if (SyncGuard.isSyncing()) return;
            // Re-entrancy: un daño en cascada (hurtServer de otro player
            // cuando alguien muere) no rebota aquí.
            if (SharedKillContext.isActive()) return;

            MinecraftServer server = damaged.level().getServer();
            if (server == null) return;
            SharedState state = SharedState.get(server);
            if (!state.isActive() || state.isGameOver()) return;
            if (InventorySync.isExempt(damaged)) return;
            if (!state.isShareHealth()) return; // sin sync de salud, no hay por qué propagar daño

            // Mensaje en chat con el daño recibido y eco de sonido/animación a los demás.
            broadcastDamageMessage(server, damaged, source, damageTaken);
            echoToOthers(server, damaged);
        });
    }

    private static void broadcastDamageMessage(MinecraftServer server,
                                                ServerPlayer damaged,
                                                DamageSource source,
                                                float damageTaken) {
        String name = damaged.getGameProfile().name();
        MutableComponent nameComp = Component.literal(name).withStyle(ChatFormatting.WHITE);
        // One decimal place, so 3.5 shows as "3.5".
        MutableComponent amountComp = Component.literal(String.format(Locale.ROOT, "%.1f", damageTaken))
                .withStyle(ChatFormatting.RED);
        MutableComponent causeComp = DamageDescription.describe(source).withStyle(ChatFormatting.YELLOW);
        MutableComponent msg = LangService.INSTANCE.componentArgs(
                "sharedlife_plus.hurt.chat",
                nameComp,
                amountComp,
                causeComp
        ).withStyle(ChatFormatting.GRAY);
        Component fullMsg = Component.literal("[SharedLife Plus] ").withStyle(ChatFormatting.GRAY).append(msg);
        server.getPlayerList().broadcastSystemMessage(fullMsg, false);
    }

    private static void echoToOthers(MinecraftServer server, ServerPlayer damaged) {
        Holder<SoundEvent> hurtSound = Holder.direct(SoundEvents.PLAYER_HURT);
        // A single seed for every player, so all of them hear the same variation of the sound.
        long seed = damaged.level().getRandom().nextLong();
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other == damaged) continue;
            // Played at the receiving player's own position so they hear it where they are. It is
            // a client packet only and does not move any entity.
            other.connection.send(new ClientboundSoundPacket(
                    hurtSound,
                    SoundSource.PLAYERS,
                    other.getX(), other.getY(), other.getZ(),
                    1.0f, 1.0f,
                    seed
            ));
            // Plays the hurt animation on the receiver's own player, with no damage applied.
            other.connection.send(new ClientboundHurtAnimationPacket(other));
        }
    }
}
