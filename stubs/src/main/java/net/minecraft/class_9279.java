// Stand-in for Minecraft 1.21.1 NbtComponent (intermediary class_9279): an item's custom NBT data, sent as SNBT.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_9279 {

    static final class_9139<class_9129, class_9279> PACKET_CODEC = class_9139.method_56438(
            (component, buf) -> buf.method_10814(component.nbt.toString()), buf -> {
                try {
                    return new class_9279(class_2522.method_10718(buf.method_19772()));
                } catch (CommandSyntaxException e) {
                    throw new IllegalStateException(e);
                }
            });

    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** A copy of the data. */
    public class_2487 method_57461() {
        return this.nbt.method_10553();
    }
}
