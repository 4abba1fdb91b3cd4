// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.entity;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = getMaxHealth();
    protected boolean dead;

    public LivingEntity(EntityType<?> type, Level level, UUID uuid) { super(type, level, uuid); }

    public float getMaxHealth() { return 20f; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0f, getMaxHealth()); }
    public boolean isDeadOrDying() { return health <= 0f; }

    /** True once a death went ahead; cleared when the entity comes back. */
    public boolean isDead() { return dead; }

    protected boolean isInvulnerable() { return false; }

    /**
     * Lowers health. At 0, ALLOW_DEATH decides: false cancels the death and leaves health at 0;
     * otherwise the entity dies. A hit that is not lethal fires AFTER_DAMAGE.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying() || isInvulnerable()) return false;
        float before = health;
        setHealth(before - amount);
        if (isDeadOrDying()) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) die(source);
        } else {
            ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, before - health, false);
        }
        return true;
    }

    protected void die(DamageSource source) { dead = true; }
}
