// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The stand-in's item registry: a handful of items, looked up by id. */
public final class Items {
    private static final Map<Identifier, Item> BY_ID = new LinkedHashMap<>();

    public static final Item AIR = register("air", 0);
    public static final Item DIRT = register("dirt", 0);
    public static final Item COBBLESTONE = register("cobblestone", 0);
    public static final Item BREAD = register("bread", 0);
    public static final Item DIAMOND = register("diamond", 0);
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", 1561);

    private Items() {}

    private static Item register(String path, int maxDamage) {
        Item item = new Item(Identifier.withDefaultNamespace(path), maxDamage);
        BY_ID.put(item.getId(), item);
        return item;
    }

    /** The item with this id ("diamond" or "minecraft:diamond"), or null. */
    public static Item byId(String id) { return BY_ID.get(Identifier.parse(id)); }
}
