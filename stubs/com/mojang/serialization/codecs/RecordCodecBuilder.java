// Stand-in for the host (Mojang DataFixerUpper): only what the mod and the stand-in host call.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

/**
 * Either one field of a record (a MapCodec plus the getter that reads it from O), or, after
 * Products.Pn.apply, the whole record: the fields in order and the function that builds an O
 * from their decoded values.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;
    private final List<RecordCodecBuilder<O, ?>> fields;
    private final Function<Object[], O> constructor;

    private RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter,
                               List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        this.field = field;
        this.getter = getter;
        this.fields = fields;
        this.constructor = constructor;
    }

    /** One field: what MapCodec.forGetter returns. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>(field, getter, null, null);
    }

    /**
     * The whole record: what Products.Pn.apply returns. The constructor gets the decoded field
     * values in field order.
     */
    public static <O> RecordCodecBuilder<O, O> ofFields(List<RecordCodecBuilder<O, ?>> fields,
                                                        Function<Object[], O> constructor) {
        return new RecordCodecBuilder<>(null, null, List.copyOf(fields), constructor);
    }

    /** A codec that writes O as a JSON object, field by field in order, and reads it back. */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        if (record.fields == null) {
            throw new IllegalStateException("RecordCodecBuilder.create needs group(...).apply(...)");
        }
        List<RecordCodecBuilder<O, ?>> fields = record.fields;
        Function<Object[], O> constructor = record.constructor;
        return new Codec<>() {
            @Override
            public JsonElement encodeJson(O value) {
                JsonObject obj = new JsonObject();
                for (RecordCodecBuilder<O, ?> f : fields) {
                    f.encodeField(obj, value);
                }
                return obj;
            }

            @Override
            public O decodeJson(JsonElement json) {
                if (json == null || !json.isJsonObject()) {
                    throw new IllegalArgumentException("Not an object: " + json);
                }
                JsonObject obj = json.getAsJsonObject();
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    // Decoding stops at the first field that fails, unlike DFU, which decodes
                    // every field and joins their error messages.
                    values[i] = fields.get(i).field.decodeFrom(obj);
                }
                return constructor.apply(values);
            }
        };
    }

    private void encodeField(JsonObject obj, O value) {
        field.encodeInto(obj, getter.apply(value));
    }

    /** Handed to the lambda of create; its group overloads collect the fields. */
    public static final class Instance<O> {
        private Instance() {
        }

        /**
         * Only groups of 5, 9 and 16 fields exist in this stub; DFU has a group overload for each
         * count from 1 to 16.
         */
        public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9) {
            return new Products.P9<>(t1, t2, t3, t4, t5, t6, t7, t8, t9);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16>
        Products.P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9,
                RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12,
                RecordCodecBuilder<O, T13> t13, RecordCodecBuilder<O, T14> t14, RecordCodecBuilder<O, T15> t15,
                RecordCodecBuilder<O, T16> t16) {
            return new Products.P16<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16);
        }
    }
}
