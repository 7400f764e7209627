// Stand-in for Cobblemon's PCGUIConfiguration: how a PC screen closes, whether it shows the party, and what selecting a Pokémon does instead of picking it up.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.StorePosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public class PCGUIConfiguration {

    private final Function1<PCGUI, Unit> exitFunction;
    private final boolean showParty;
    private final Function3<PCGUI, StorePosition, Pokemon, Unit> selectOverride;

    public PCGUIConfiguration(Function1<PCGUI, Unit> exitFunction, boolean showParty, Function3<PCGUI, StorePosition, Pokemon, Unit> selectOverride) {
        this.exitFunction = exitFunction;
        this.showParty = showParty;
        this.selectOverride = selectOverride;
    }

    public PCGUIConfiguration() {
        this(gui -> {
            gui.closeNormally();
            return Unit.INSTANCE;
        }, true, null);
    }

    public Function1<PCGUI, Unit> getExitFunction() {
        return this.exitFunction;
    }

    public boolean getShowParty() {
        return this.showParty;
    }

    /** Null when selecting picks the Pokémon up, as the PC does by default. */
    public Function3<PCGUI, StorePosition, Pokemon, Unit> getSelectOverride() {
        return this.selectOverride;
    }
}
