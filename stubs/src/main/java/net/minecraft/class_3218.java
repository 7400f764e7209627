// Stand-in for Minecraft 1.21.1 ServerWorld (intermediary class_3218): the server's world; what changes in it goes to the client.
package net.minecraft;

import launcher.Connection;

public class class_3218 extends class_1937 {

    public class_3218() {
        super(false);
    }

    /** Sends the block's new state, and its block entity's update packet when it has one, to the client. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        Connection.sendToClient(new class_2626(pos, newState));
        class_2586 blockEntity = this.method_8321(pos);
        if (blockEntity != null) {
            class_2596<class_2602> update = blockEntity.method_38235();
            if (update != null) {
                Connection.sendToClient(update);
            }
        }
    }
}
