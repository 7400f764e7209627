// Stand-in for Minecraft 1.21.1 BlockBreakingInfo (intermediary class_3191): one entity mining one block, at a stage from 0 to 9.
package net.minecraft;

public class class_3191 implements Comparable<class_3191> {

    private final int actorId;
    private final int stage;

    public class_3191(int actorId, int stage) {
        this.actorId = actorId;
        this.stage = stage;
    }

    public int method_13988() {
        return this.stage;
    }

    @Override
    public int compareTo(class_3191 other) {
        return this.stage != other.stage ? Integer.compare(this.stage, other.stage) : Integer.compare(this.actorId, other.actorId);
    }
}
