// Stand-in for Minecraft 1.21.1 StatusEffectSpriteManager (intermediary class_4074): the icon of each status effect.
package net.minecraft;

public class class_4074 {

    public class_1058 method_18663(class_6880<class_1291> effect) {
        class_2960 id = class_7923.field_41174.method_10221(effect.comp_349());
        return new class_1058(class_2960.method_60655(id.method_12836(), "textures/mob_effect/" + id.method_12832() + ".png"));
    }
}
