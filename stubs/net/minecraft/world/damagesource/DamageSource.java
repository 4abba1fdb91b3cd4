// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) { this(type, null); }

    public DamageSource(Holder<DamageType> type, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageType type() { return type.value(); }

    /** The entity that caused the damage, or null. */
    public Entity getEntity() { return causingEntity; }
}
