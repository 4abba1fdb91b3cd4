// Stand-in for the host (Mojang DataFixerUpper): only what the mod and the stand-in host call.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** One field of a JSON object; made by Codec.fieldOf and Codec.optionalFieldOf. */
public abstract class MapCodec<A> {

    /** Writes the field into obj (or, for an empty optional field, writes nothing). */
    public abstract void encodeInto(JsonObject obj, A value);

    /** Reads the field from obj; failures throw IllegalArgumentException with a message. */
    public abstract A decodeFrom(JsonObject obj);

    /** Pairs this field with the getter that reads it from a record of type O. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
