// Stand-in for Minecraft 1.21.1 World (intermediary class_1937): the block states and block entities by position.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 implements class_1922 {

    public final boolean field_9236;
    private final class_5455 registries = class_5455.method_40302(class_7923.field_41167);
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private long time;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    /** The world's age in ticks. */
    public long method_8510() {
        return this.time;
    }

    /** One tick of the world's clock; the client ticks its world with each of its own ticks. */
    public void tickTime() {
        this.time++;
    }

    public class_5455 method_30349() {
        return this.registries;
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return this.blockEntities.get(pos);
    }

    /** The state at pos; null where nothing was set (the stand-in holds no air). */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        return this.states.get(pos);
    }

    /**
     * Sets the state; a new block that provides a block entity gets a new one, a state of the same block keeps it.
     * Flag 2 tells the listeners (the server sends the change to the client).
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = this.states.put(pos, state);
        if (old == null || old.method_26204() != state.method_26204()) {
            this.blockEntities.remove(pos);
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 blockEntity = provider.method_10123(pos, state);
                if (blockEntity != null) {
                    blockEntity.method_31662(this);
                    this.blockEntities.put(pos, blockEntity);
                }
            }
        } else if (this.blockEntities.get(pos) != null) {
            this.blockEntities.get(pos).method_31664(state);
        }
        if ((flags & 2) != 0) {
            this.method_8413(pos, old, state, flags);
        }
        return true;
    }

    public abstract void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags);

    /** The block entities, for the launcher's render-world. */
    public Map<class_2338, class_2586> blockEntities() {
        return this.blockEntities;
    }
}
