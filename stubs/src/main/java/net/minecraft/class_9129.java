// Stand-in for Minecraft 1.21.1 RegistryByteBuf (intermediary class_9129): the play-phase buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {

    public class_9129(ByteBuf parent) {
        super(parent);
    }
}
