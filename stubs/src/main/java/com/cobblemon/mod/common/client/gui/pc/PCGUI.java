// Stand-in for Cobblemon's PCGUI: the PC screen, a box of 30 slots (and the party unless the configuration hides it); a click on a Pokémon goes to the configuration's select override, Escape to its exit function.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class PCGUI extends class_437 {

    private static final int SLOT = 32;
    private static final int COLUMNS = 6;

    private final ClientPC pc;
    private final ClientParty party;
    private final PCGUIConfiguration configuration;
    private final int box;

    /**
     * unseenWallpapers is ignored, and only the box opened on is ever shown, while Cobblemon's PC
     * lets the player move between boxes.
     */
    public PCGUI(ClientPC pc, ClientParty party, PCGUIConfiguration configuration, int openOnBox, Set<String> unseenWallpapers) {
        super(class_2561.method_43471("cobblemon.ui.pc.title"));
        this.pc = pc;
        this.party = party;
        this.configuration = configuration;
        this.box = openOnBox;
    }

    public PCGUIConfiguration getConfiguration() {
        return this.configuration;
    }

    public void closeNormally() {
        this.field_22787.method_1507(null);
    }

    private int left() {
        return (this.field_22789 - COLUMNS * SLOT) / 2;
    }

    private int top() {
        return (this.field_22790 - PCBox.POKEMON_PER_BOX / COLUMNS * SLOT) / 2;
    }

    private List<Pokemon> slots() {
        return this.pc.getBoxes().get(this.box).getSlots();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int column = (int) Math.floor((mouseX - this.left()) / SLOT);
        int row = (int) Math.floor((mouseY - this.top()) / SLOT);
        if (column >= 0 && column < COLUMNS && row >= 0 && row < PCBox.POKEMON_PER_BOX / COLUMNS) {
            int slot = row * COLUMNS + column;
            Pokemon pokemon = this.slots().get(slot);
            // Without a select override, a click on a Pokémon does nothing here, while Cobblemon's
            // PC picks the Pokémon up.
            if (pokemon != null && this.configuration.getSelectOverride() != null) {
                this.configuration.getSelectOverride().invoke(this, new PCPosition(this.box, slot), pokemon);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            this.configuration.getExitFunction().invoke(this);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int left = this.left();
        int top = this.top();
        context.method_27534(this.field_22793, class_2561.method_43470("Box " + (this.box + 1)), this.field_22789 / 2, top - 14, 0xFFFFFF);
        for (int slot = 0; slot < PCBox.POKEMON_PER_BOX; slot++) {
            this.drawSlot(context, left + slot % COLUMNS * SLOT, top + slot / COLUMNS * SLOT, this.slots().get(slot));
        }
        if (this.configuration.getShowParty()) {
            for (int slot = 0; slot < this.party.getSlots().size(); slot++) {
                this.drawSlot(context, left - 2 * SLOT, top + slot * SLOT, this.party.getSlots().get(slot));
            }
        }
    }

    /** A slot, with the species of the Pokémon in it. */
    private void drawSlot(class_332 context, int x, int y, Pokemon pokemon) {
        context.method_25294(x + 1, y + 1, x + SLOT - 1, y + SLOT - 1, 0xFF30404C);
        if (pokemon != null) {
            // A filled slot shows only the species path as text, not the model that Cobblemon
            // draws.
            String name = pokemon.getSpecies().getResourceIdentifier().method_12832();
            context.method_51433(this.field_22793, this.field_22793.method_27523(name, SLOT - 4), x + 2, y + SLOT / 2 - 4, 0xFFFFFF, false);
        }
    }
}
