// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level, gameProfile.id());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }

    @Override public Component getName() { return Component.literal(gameProfile.name()); }

    /** Death drops everything (no keepInventory in the stand-in). */
    @Override protected void die(DamageSource source) {
        super.die(source);
        inventory.clearContent();
    }

    /** Back to life with full vitals, as a respawn does. */
    protected void restoreAfterDeath() {
        dead = false;
        setHealth(getMaxHealth());
        foodData.setFoodLevel(20);
        foodData.setSaturation(5f);
    }
}
