package com.gartalia.sharedlifeplus.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/**
 * Causa de un daño o una muerte: clave nativa que el cliente traduce solo, texto de respaldo
 * guardado en el registro de muertes y componente para el chat.
 */
public final class DamageDescription {

    private DamageDescription() {}

    /** The attacker's entity-type key when an entity caused the damage, else empty. */
    public static String causeKey(DamageSource source) {
        Entity attacker = source.getEntity();
        return attacker != null ? attacker.getType().getDescriptionId() : "";
    }

    /** The attacker's name, else the damage type's message id (e.g. "fall"). */
    public static String causeFallback(DamageSource source) {
        Entity attacker = source.getEntity();
        return attacker != null ? attacker.getName().getString() : source.type().msgId();
    }

    /**
     * copy() gives a component the caller can style without touching the entity's own name.
     */
    public static MutableComponent describe(DamageSource source) {
        Entity attacker = source.getEntity();
        return attacker != null ? attacker.getName().copy() : Component.literal(source.type().msgId());
    }
}
