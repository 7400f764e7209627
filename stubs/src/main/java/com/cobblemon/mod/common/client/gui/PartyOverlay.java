// Stand-in for Cobblemon's PartyOverlay: the party's slots down the left of the HUD, hidden while a screen it does not exempt is open.
package com.cobblemon.mod.common.client.gui;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_9779;

public class PartyOverlay {

    private static final List<Class<? extends class_437>> screenExemptions = List.of(class_408.class);

    private static final class_2960 SLOT = class_2960.method_60655("cobblemon", "textures/gui/party/party_slot.png");
    private static final int SLOT_WIDTH = 46;
    private static final int SLOT_HEIGHT = 27;

    public void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 != null && !screenExemptions.contains(client.field_1755.getClass())) {
            return;
        }
        if (client.field_1690.field_1842) {
            return;
        }
        int top = (context.method_51443() - 6 * SLOT_HEIGHT) / 2;
        // Six empty slot frames are drawn whatever the party holds, while Cobblemon's overlay
        // draws each party member in its slot.
        for (int slot = 0; slot < 6; slot++) {
            context.method_25290(SLOT, 0, top + slot * SLOT_HEIGHT, 0, 0, SLOT_WIDTH, SLOT_HEIGHT, SLOT_WIDTH, SLOT_HEIGHT);
        }
    }
}
