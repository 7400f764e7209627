// Stand-in for Minecraft 1.21.1 BlockEntityUpdateS2CPacket (intermediary class_2622): a block entity's data sent to the client.
package net.minecraft;

public final class class_2622 implements class_2596<class_2602> {

    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 nbt;

    private class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) {
        this.pos = pos;
        this.type = type;
        this.nbt = nbt;
    }

    /** The packet of the block entity's initial chunk data. */
    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity.method_11017(),
                blockEntity.method_16887(blockEntity.field_11863.method_30349()));
    }

    public class_2338 method_11293() {
        return this.pos;
    }

    public class_2591<?> method_11291() {
        return this.type;
    }

    public class_2487 method_11290() {
        return this.nbt;
    }

    @Override
    public void method_11054(class_2602 listener) {
        listener.method_11094(this);
    }
}
