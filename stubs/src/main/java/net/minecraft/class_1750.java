// Stand-in for Minecraft 1.21.1 ItemPlacementContext (intermediary class_1750): how a player places a block.
package net.minecraft;

public class class_1750 {

    private final class_2350 side;
    private final class_2350 playerFacing;

    /** The launcher's: a player facing one horizontal way places a block by clicking one face. */
    public class_1750(class_2350 side, class_2350 playerFacing) {
        this.side = side;
        this.playerFacing = playerFacing;
    }

    public class_2350 method_8038() {
        return this.side;
    }

    public class_2350 method_8042() {
        return this.playerFacing;
    }
}
