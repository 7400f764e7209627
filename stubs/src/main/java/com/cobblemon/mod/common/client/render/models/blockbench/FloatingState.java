// Stand-in for Cobblemon's FloatingState: a PosableState not tied to an entity, as GUI model drawing uses.
package com.cobblemon.mod.common.client.render.models.blockbench;

public class FloatingState extends PosableState {

    public FloatingState() {
    }
}
