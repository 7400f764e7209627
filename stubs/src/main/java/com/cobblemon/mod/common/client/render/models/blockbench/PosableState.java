// Stand-in for Cobblemon's PosableState: the animation state of a posed model, with the aspects that pick its variant.
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.Set;

public abstract class PosableState {

    private Set<String> currentAspects = Set.of();

    public Set<String> getCurrentAspects() {
        return this.currentAspects;
    }

    public void setCurrentAspects(Set<String> currentAspects) {
        this.currentAspects = currentAspects;
    }
}
