// Stand-in for Minecraft 1.21.1 PacketByteBuf (intermediary class_2540): a netty buffer with Minecraft's read and write helpers.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends UnpooledHeapByteBuf {

    static final int MAX_STRING_LENGTH = 32767;

    public class_2540(ByteBuf parent) {
        // Copies the parent's readable bytes into a new heap buffer, so writes here never reach
        // the parent and the parent's reader index moves past them, unlike Minecraft, which wraps
        // the parent and passes each call through to it.
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(parent.readableBytes(), 64), Integer.MAX_VALUE);
        this.writeBytes(parent);
    }

    static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    static String readString(ByteBuf buf, int maxLength) {
        int bytes = readVarInt(buf);
        // Failures throw a plain RuntimeException here, where Minecraft throws netty's
        // DecoderException; both are runtime exceptions.
        if (bytes > maxLength * 3 || bytes < 0) {
            throw new RuntimeException("The received encoded string buffer length is not valid: " + bytes);
        }
        String value = buf.toString(buf.readerIndex(), bytes, StandardCharsets.UTF_8);
        buf.skipBytes(bytes);
        if (value.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    static void writeString(ByteBuf buf, String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new RuntimeException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, utf8.length);
        buf.writeBytes(utf8);
    }

    public int method_10816() {
        return readVarInt(this);
    }

    public class_2540 method_10804(int value) {
        writeVarInt(this, value);
        return this;
    }

    public String method_19772() {
        return readString(this, MAX_STRING_LENGTH);
    }

    public String method_10800(int maxLength) {
        return readString(this, maxLength);
    }

    public class_2540 method_10814(String value) {
        writeString(this, value, MAX_STRING_LENGTH);
        return this;
    }

    public class_2540 method_10788(String value, int maxLength) {
        writeString(this, value, maxLength);
        return this;
    }

    public UUID method_10790() {
        return new UUID(this.readLong(), this.readLong());
    }

    public class_2540 method_10797(UUID uuid) {
        this.writeLong(uuid.getMostSignificantBits());
        this.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public byte[] method_10803(int maxSize) {
        int size = readVarInt(this);
        if (size > maxSize || size < 0) {
            throw new RuntimeException("ByteArray with size " + size + " is bigger than allowed " + maxSize);
        }
        byte[] bytes = new byte[size];
        this.readBytes(bytes);
        return bytes;
    }

    public class_2540 method_10813(byte[] bytes) {
        writeVarInt(this, bytes.length);
        this.writeBytes(bytes);
        return this;
    }

    public class_2540 method_52964(boolean value) {
        this.writeBoolean(value);
        return this;
    }

    public class_2540 method_52997(int value) {
        this.writeByte(value);
        return this;
    }

    public class_2540 method_53002(int value) {
        this.writeInt(value);
        return this;
    }

    public class_2540 method_52974(long value) {
        this.writeLong(value);
        return this;
    }

    public class_2540 method_52941(float value) {
        this.writeFloat(value);
        return this;
    }

    public class_2540 method_52940(double value) {
        this.writeDouble(value);
        return this;
    }

    public class_2338 method_10811() {
        return class_2338.method_10092(this.readLong());
    }

    public class_2540 method_10807(class_2338 pos) {
        this.writeLong(pos.method_10063());
        return this;
    }
}
