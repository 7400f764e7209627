// Stand-in for Minecraft 1.21.1 CustomPayload (intermediary class_8710) and its Id (class_9154).
package net.minecraft;

public interface class_8710 {

    class_9154<? extends class_8710> method_56479();

    /** The type of a payload: the identifier it travels under. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }

    /** A registered payload type: its id with the codec that carries it. */
    record class_9155<B extends class_2540, T extends class_8710>(class_9154<T> comp_2286, class_9139<B, T> comp_2287) {
    }
}
