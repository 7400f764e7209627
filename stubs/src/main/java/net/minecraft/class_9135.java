// Stand-in for Minecraft 1.21.1 PacketCodecs (intermediary class_9135): the basic value codecs.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds five of Minecraft's basic value codecs and its list builder, while Minecraft's
 * PacketCodecs also has codecs for floats, longs, byte arrays and more.
 */
public interface class_9135 {

    class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56438((value, buf) -> buf.writeBoolean(value), ByteBuf::readBoolean);
    class_9139<ByteBuf, Integer> field_49675 = class_9139.method_56438((value, buf) -> buf.writeInt(value), ByteBuf::readInt);
    class_9139<ByteBuf, Double> field_48553 = class_9139.method_56438((value, buf) -> buf.writeDouble(value), ByteBuf::readDouble);
    class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56438((value, buf) -> class_2540.writeVarInt(buf, value), class_2540::readVarInt);
    class_9139<ByteBuf, String> field_48554 = class_9139.method_56438(
            (value, buf) -> class_2540.writeString(buf, value, class_2540.MAX_STRING_LENGTH),
            buf -> class_2540.readString(buf, class_2540.MAX_STRING_LENGTH));

    /** A list codec: a VarInt count, then each element. */
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> class_9139.method_56438(
                (list, buf) -> {
                    field_48550.encode(buf, list.size());
                    for (V element : list) {
                        codec.encode(buf, element);
                    }
                },
                buf -> {
                    int count = field_48550.decode(buf);
                    List<V> list = new ArrayList<>(Math.min(count, 65536));
                    for (int i = 0; i < count; i++) {
                        list.add(codec.decode(buf));
                    }
                    return list;
                });
    }
}
