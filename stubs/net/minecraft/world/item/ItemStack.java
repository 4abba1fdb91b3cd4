// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** Item id, count and damage; an empty stack is an empty object. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override public JsonElement encodeJson(ItemStack stack) {
            JsonObject json = new JsonObject();
            if (stack.isEmpty()) return json;
            json.addProperty("id", stack.item.getId().toString());
            json.addProperty("count", stack.count);
            if (stack.getDamageValue() > 0) json.addProperty("damage", stack.getDamageValue());
            return json;
        }

        @Override public ItemStack decodeJson(JsonElement json) {
            JsonObject obj = json.getAsJsonObject();
            if (!obj.has("id")) return EMPTY;
            Item item = Items.byId(obj.get("id").getAsString());
            if (item == null) throw new IllegalArgumentException("Unknown item: " + obj.get("id"));
            ItemStack stack = new ItemStack(item, obj.has("count") ? obj.get("count").getAsInt() : 1);
            if (obj.has("damage")) stack.setDamageValue(obj.get("damage").getAsInt());
            return stack;
        }
    };

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public boolean isDamageableItem() { return item.getMaxDamage() > 0; }

    public int getDamageValue() { return (Integer) components.getOrDefault(DataComponents.DAMAGE, 0); }

    public void setDamageValue(int damage) { components.put(DataComponents.DAMAGE, damage); }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }

    @Override public boolean equals(Object o) { return o instanceof ItemStack s && matches(this, s); }

    @Override public int hashCode() { return Objects.hash(getItem(), getCount()); }
}
