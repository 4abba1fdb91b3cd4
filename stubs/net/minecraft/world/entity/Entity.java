// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    private final EntityType<?> type;
    private final UUID uuid;
    protected Level level;
    private double x, y, z;
    private float yRot;

    public Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The type's name, which the client translates. */
    public Component getName() { return Component.translatable(type.getDescriptionId()); }
}
