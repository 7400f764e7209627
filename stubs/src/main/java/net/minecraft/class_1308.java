// Stand-in for Minecraft 1.21.1 MobEntity (intermediary class_1308): a living entity that an AI may move.
package net.minecraft;

public abstract class class_1308 extends class_1309 {

    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }
}
