// Stand-in for Minecraft 1.21.1 AbstractBlock (intermediary class_4970), its Settings (class_2251) and AbstractBlockState (class_4971).
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Map;

public abstract class class_4970 {

    private final boolean collidable;

    /**
     * Only the collision flag is kept from the settings, where Minecraft's block also keeps
     * hardness, opacity and other values.
     */
    protected class_4970(class_2251 settings) {
        this.collidable = settings.collidable;
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /** A block without collision has an empty collision shape; else its outline. */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return this.collidable ? this.method_9530(state, world, pos, context) : class_259.method_1073();
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    public static class class_2251 {

        boolean collidable = true;
        boolean opaque = true;
        float hardness;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9634() {
            this.collidable = false;
            this.opaque = false;
            return this;
        }

        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        /**
         * Sets only hardness; Minecraft's strength gives blast resistance the same value too.
         */
        public class_2251 method_9632(float strength) {
            this.hardness = strength;
            return this;
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {

        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
            super(block, values);
        }

        public class_2248 method_26204() {
            return this.field_24739;
        }

        public class_2680 method_26186(class_2470 rotation) {
            return this.method_26204().method_9598((class_2680) this, rotation);
        }
    }
}
