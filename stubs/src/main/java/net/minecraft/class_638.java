// Stand-in for Minecraft 1.21.1 ClientWorld (intermediary class_638): the world as the client sees it, kept by what the server sends.
package net.minecraft;

public class class_638 extends class_1937 {

    public class_638() {
        super(true);
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }
}
