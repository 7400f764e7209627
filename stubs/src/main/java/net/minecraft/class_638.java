// Stand-in for Minecraft 1.21.1 ClientWorld (intermediary class_638): the world as the client sees it, kept by what the server sends, with its scoreboard and tick rate.
package net.minecraft;

public class class_638 extends class_1937 {

    private final class_269 scoreboard = new class_269();
    private final class_9196 tickManager = new class_9196();

    public class_638() {
        super(true);
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    public class_269 method_8428() {
        return this.scoreboard;
    }

    public class_9196 method_54719() {
        return this.tickManager;
    }
}
