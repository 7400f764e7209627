/*
 * While the local player possesses a Pokémon, draws the possessed species and its moves, one per
 * hotbar key, at the left of the HUD, and on each client tick turns a press of the sneak key into
 * an exit request and a press of a hotbar key that holds a move into a use-move request aimed
 * along the player's look at what the crosshair targets. register hooks both once.
 */
package com.qualevel.common.fabric.possession.client;

import com.qualevel.common.fabric.possession.network.PossessionNetwork;
import com.qualevel.common.fabric.possession.network.PossessionNetworkHelper;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;

@Environment(EnvType.CLIENT)
public final class PossessionHud {
    private static final int LEFT = 6;
    private static final int TOP = 40;
    private static final int LINE = 11;

    private static boolean registered;

    private PossessionHud() {
    }

    public static void register() {
        if (registered) return;
        registered = true;
        HudRenderCallback.EVENT.register((context, tickCounter) -> render(context));
        ClientTickEvents.END_CLIENT_TICK.register(PossessionHud::tick);
    }

    private static void render(class_332 context) {
        PossessionClientData data = PossessionClientData.getInstance();
        class_310 client = class_310.method_1551();
        if (!data.isActive() || client.field_1724 == null) return;
        int y = TOP;
        context.method_25303(client.field_1772, "Possessing " + data.getSpecies(), LEFT, y, 0xFFFFD84A);
        List<String> moves = data.getMoves();
        for (int slot = 0; slot < moves.size(); slot++) {
            y += LINE;
            context.method_25303(client.field_1772, "[" + (slot + 1) + "] " + moves.get(slot), LEFT, y, 0xFFFFFFFF);
        }
        context.method_25303(client.field_1772, "Sneak to exit", LEFT, y + LINE, 0xFFAAAAAA);
    }

    private static void tick(class_310 client) {
        PossessionClientData data = PossessionClientData.getInstance();
        if (!data.isActive() || client.field_1724 == null) return;
        if (client.field_1690.field_1832.method_1436()) {
            PossessionNetworkHelper.sendToServer(new PossessionNetwork.RequestExitPayload(0));
            return;
        }
        for (int slot = 0; slot < client.field_1690.field_1852.length; slot++) {
            if (client.field_1690.field_1852[slot].method_1436() && slot < data.getMoves().size()) {
                useMove(client, slot);
            }
        }
    }

    /** The target is where the crosshair rests, or the player's own position when it rests on nothing. */
    private static void useMove(class_310 client, int slot) {
        class_239 hit = client.field_1765;
        class_243 target = hit != null ? hit.method_17784() : client.field_1724.method_19538();
        int targetEntityId = hit instanceof class_3966 entityHit ? entityHit.method_17782().method_5628() : -1;
        PossessionNetworkHelper.sendToServer(new PossessionNetwork.UseMovePayload(slot, client.field_1724.method_5828(1.0F), target, targetEntityId));
    }
}
