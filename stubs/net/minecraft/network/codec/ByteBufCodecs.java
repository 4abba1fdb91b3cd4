// Stand-in for the host (Minecraft): only what the mod and the stand-in host call.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Basic network codecs. Malformed input (a var int that runs too long, a negative length, a
 * string longer than the bytes left) throws IllegalArgumentException; running out of bytes
 * throws Netty's IndexOutOfBoundsException.
 */
public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    /** One byte, 0 or 1 (any non-zero byte reads as true). */
    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    /** 7 bits a byte, lowest first, high bit set when more bytes follow; at most 5 bytes. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int result = 0;
            for (int i = 0; i < 5; i++) {
                byte b = buffer.readByte();
                result |= (b & 0x7F) << (7 * i);
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IllegalArgumentException("VarInt too big");
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buffer.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buffer.writeByte(v);
        }
    };

    /** Same layout as VAR_INT for a long; at most 10 bytes. */
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override
        public Long decode(ByteBuf buffer) {
            long result = 0;
            for (int i = 0; i < 10; i++) {
                byte b = buffer.readByte();
                result |= (long) (b & 0x7F) << (7 * i);
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IllegalArgumentException("VarLong too big");
        }

        @Override
        public void encode(ByteBuf buffer, Long value) {
            long v = value;
            while ((v & ~0x7FL) != 0) {
                buffer.writeByte((int) (v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buffer.writeByte((int) v);
        }
    };

    /** The UTF-8 byte length as a var int, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            // There is no length cap here, while the game's STRING_UTF8 rejects strings over 32767
            // characters.
            int length = readCount(buffer);
            if (length > buffer.readableBytes()) {
                throw new IllegalArgumentException("String length " + length + " but only "
                        + buffer.readableBytes() + " bytes left");
            }
            byte[] bytes = new byte[length];
            buffer.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    /** Turns an element codec into a list codec: a var-int count, then the elements; decodes to an ArrayList. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> new StreamCodec<>() {
            @Override
            public List<V> decode(B buffer) {
                int size = readCount(buffer);
                List<V> list = new ArrayList<>(Math.min(size, 65536));
                for (int i = 0; i < size; i++) {
                    list.add(element.decode(buffer));
                }
                return list;
            }

            @Override
            public void encode(B buffer, List<V> value) {
                VAR_INT.encode(buffer, value.size());
                for (V v : value) {
                    element.encode(buffer, v);
                }
            }
        };
    }

    /** A var-int size, then key/value pairs; factory gets the size and makes the map filled on decode. */
    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec,
            StreamCodec<? super B, V> valueCodec) {
        return new StreamCodec<>() {
            @Override
            public M decode(B buffer) {
                int size = readCount(buffer);
                M map = factory.apply(size);
                for (int i = 0; i < size; i++) {
                    K key = keyCodec.decode(buffer);
                    V value = valueCodec.decode(buffer);
                    map.put(key, value);
                }
                return map;
            }

            @Override
            public void encode(B buffer, M value) {
                VAR_INT.encode(buffer, value.size());
                for (Map.Entry<K, V> entry : value.entrySet()) {
                    keyCodec.encode(buffer, entry.getKey());
                    valueCodec.encode(buffer, entry.getValue());
                }
            }
        };
    }

    /** Reads a var-int length or count, which must not be negative. */
    private static int readCount(ByteBuf buffer) {
        int count = VAR_INT.decode(buffer);
        if (count < 0) {
            throw new IllegalArgumentException("Negative length " + count);
        }
        return count;
    }
}
