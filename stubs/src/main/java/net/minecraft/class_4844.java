// Stand-in for Minecraft 1.21.1 Uuids (intermediary class_4844): the UUID packet codec, two longs, most significant first.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

public final class class_4844 {

    public static final class_9139<ByteBuf, UUID> field_48453 = class_9139.method_56438(
            (uuid, buf) -> buf.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits()),
            buf -> new UUID(buf.readLong(), buf.readLong()));

    private class_4844() {
    }
}
