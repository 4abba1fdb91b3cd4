// Stand-in for the host (Mojang DataFixerUpper): only what the mod and the stand-in host call.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Turns values of type A into JSON and back. JSON through Gson stands in for NBT and DynamicOps.
 * Decoding failures throw IllegalArgumentException with a message.
 */
public interface Codec<A> {

    JsonElement encodeJson(A value);

    A decodeJson(JsonElement json);

    Codec<String> STRING = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);
    Codec<Integer> INT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsInt, JsonPrimitive::new);
    Codec<Long> LONG = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsLong, JsonPrimitive::new);
    Codec<Float> FLOAT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat, JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);

    /** A JSON array of elements encoded by this codec; decodes to an unmodifiable list. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public JsonElement encodeJson(List<A> value) {
                JsonArray array = new JsonArray();
                for (A a : value) {
                    array.add(element.encodeJson(a));
                }
                return array;
            }

            @Override
            public List<A> decodeJson(JsonElement json) {
                if (json == null || !json.isJsonArray()) {
                    throw new IllegalArgumentException("Not a list: " + json);
                }
                JsonArray array = json.getAsJsonArray();
                List<A> list = new ArrayList<>(array.size());
                for (int i = 0; i < array.size(); i++) {
                    try {
                        list.add(element.decodeJson(array.get(i)));
                    } catch (IllegalArgumentException e) {
                        throw new IllegalArgumentException("[" + i + "]: " + e.getMessage(), e);
                    }
                }
                return Collections.unmodifiableList(list);
            }
        };
    }

    /** A required field: a missing (or JSON null) key fails with "No key name". */
    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOrElse(name, () -> {
            throw new IllegalArgumentException("No key " + name);
        });
    }

    /** An optional field: missing (or JSON null) decodes to Optional.empty(), which is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public void encodeInto(JsonObject obj, Optional<A> value) {
                value.ifPresent(a -> obj.add(name, codec.encodeJson(a)));
            }

            @Override
            public Optional<A> decodeFrom(JsonObject obj) {
                JsonElement json = obj.get(name);
                if (json == null || json.isJsonNull()) {
                    return Optional.empty();
                }
                return Optional.of(decodeField(codec, name, json));
            }
        };
    }

    /** A field with a default: missing (or JSON null) decodes to defaultValue; the value is always written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // DFU leaves this field out when the value equals defaultValue; this stub writes it even
        // then.
        return optionalFieldOrElse(name, () -> defaultValue);
    }

    /** The optional field, always written; a missing value decodes to what whenMissing gives. */
    private MapCodec<A> optionalFieldOrElse(String name, Supplier<A> whenMissing) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return new MapCodec<>() {
            @Override
            public void encodeInto(JsonObject obj, A value) {
                optional.encodeInto(obj, Optional.of(value));
            }

            @Override
            public A decodeFrom(JsonObject obj) {
                return optional.decodeFrom(obj).orElseGet(whenMissing);
            }
        };
    }

    /** Decodes a present field, putting the field name in front of any failure message. */
    private static <A> A decodeField(Codec<A> codec, String name, JsonElement json) {
        try {
            return codec.decodeJson(json);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
        }
    }

    private static <A> Codec<A> primitive(String kind, Predicate<JsonPrimitive> accepts,
                                          Function<JsonPrimitive, A> read, Function<A, JsonPrimitive> write) {
        return new Codec<>() {
            @Override
            public JsonElement encodeJson(A value) {
                if (value == null) {
                    throw new IllegalArgumentException("Cannot encode null as a " + kind);
                }
                return write.apply(value);
            }

            @Override
            public A decodeJson(JsonElement json) {
                if (json == null || !json.isJsonPrimitive() || !accepts.test(json.getAsJsonPrimitive())) {
                    throw new IllegalArgumentException("Not a " + kind + ": " + json);
                }
                try {
                    return read.apply(json.getAsJsonPrimitive());
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Not a valid " + kind + ": " + json, e);
                }
            }
        };
    }
}
