// Stand-in for Minecraft 1.21.1 ChatScreen (intermediary class_408): the chat input over the game; it leaves the game in view.
package net.minecraft;

public class class_408 extends class_437 {

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, this.field_22790 - 14, this.field_22789 - 2, this.field_22790 - 2, 0x80000000);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
