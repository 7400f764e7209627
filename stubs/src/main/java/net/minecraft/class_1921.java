// Stand-in for Minecraft 1.21.1 RenderLayer (intermediary class_1921): the entity layers the mod asks for, each named with its texture.
package net.minecraft;

public final class class_1921 {

    private final String name;
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23578(class_2960 texture) {
        // Each call builds a new layer, which equals below compares by value; the game hands back
        // one cached layer per texture.
        return new class_1921("entity_cutout_no_cull", texture);
    }

    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent", texture);
    }

    public static class_1921 method_42600(class_2960 texture) {
        return new class_1921("entity_translucent_emissive", texture);
    }

    public static class_1921 method_23591(class_2960 texture) {
        return new class_1921("crumbling", texture);
    }

    public static class_1921 method_25448(class_2960 texture) {
        return new class_1921("armor_cutout_no_cull", texture);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_1921 layer && layer.name.equals(this.name) && layer.texture.equals(this.texture);
    }

    @Override
    public int hashCode() {
        return 31 * this.name.hashCode() + this.texture.hashCode();
    }

    @Override
    public String toString() {
        return this.name + " " + this.texture;
    }
}
