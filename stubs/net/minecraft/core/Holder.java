// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    static <T> Holder<T> direct(T value) { return new Reference<>(value, Set.of()); }

    /** A value with the tags it belongs to. */
    record Reference<T>(T value, Set<TagKey<T>> tags) implements Holder<T> {
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
    }
}
