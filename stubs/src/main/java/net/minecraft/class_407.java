// Stand-in for Minecraft 1.21.1 ConfirmLinkScreen (intermediary class_407): shows a link and asks whether to open it.
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class class_407 extends class_437 {

    private final BooleanConsumer callback;
    private final String link;

    public class_407(BooleanConsumer callback, String link, boolean trusted) {
        super(class_2561.method_43470(trusted ? "Do you want to open this link?" : "Do you want to open this link or copy it to your clipboard?"));
        this.callback = callback;
        this.link = link;
    }

    @Override
    protected void method_25426() {
        // Only two buttons are offered here; Minecraft's screen also has one that copies the link
        // to the clipboard.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open"), button -> this.callback.accept(true))
                .method_46434(this.field_22789 / 2 - 154, this.field_22790 / 6 + 96, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> this.callback.accept(false))
                .method_46434(this.field_22789 / 2 + 4, this.field_22790 / 6 + 96, 150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 70, 0xFFFFFF);
        context.method_25300(this.field_22793, this.link, this.field_22789 / 2, 90, 0xA0A0A0);
    }
}
