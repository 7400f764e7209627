// Stand-in for Minecraft 1.21.1 SoundEvents (intermediary class_3417): the vanilla sounds the mod plays. A sound whose name the stand-in doesn't hold is known by its intermediary field.
package net.minecraft;

public final class class_3417 {

    public static final class_6880.class_6883<class_3414> field_15015 = entry("ui.button.click");
    public static final class_6880.class_6883<class_3414> field_14725 = entry("block.note_block.chime");
    public static final class_6880.class_6883<class_3414> field_14708 = entry("block.note_block.snare");
    public static final class_6880.class_6883<class_3414> field_14624 = entry("field_14624");
    public static final class_6880.class_6883<class_3414> field_14776 = entry("field_14776");
    public static final class_6880.class_6883<class_3414> field_14793 = entry("field_14793");
    public static final class_6880.class_6883<class_3414> field_15204 = entry("field_15204");
    public static final class_3414 field_14709 = of("entity.player.levelup");
    public static final class_3414 field_26980 = of("block.amethyst_block.chime");
    public static final class_3414 field_14931 = of("item.totem.use");
    public static final class_3414 field_14627 = of("field_14627");
    public static final class_3414 field_14671 = of("field_14671");
    public static final class_3414 field_14791 = of("field_14791");
    public static final class_3414 field_14800 = of("field_14800");
    public static final class_3414 field_15008 = of("field_15008");
    public static final class_3414 field_15134 = of("field_15134");
    public static final class_3414 field_15195 = of("field_15195");
    public static final class_3414 field_15197 = of("field_15197");

    private class_3417() {
    }

    private static class_3414 of(String name) {
        return new class_3414(class_2960.method_60655("minecraft", name));
    }

    /**
     * Each entry wraps a fresh, unregistered sound, unlike Minecraft's, which are references from
     * the sound registry.
     */
    private static class_6880.class_6883<class_3414> entry(String name) {
        return new class_6880.class_6883<>(of(name));
    }
}
