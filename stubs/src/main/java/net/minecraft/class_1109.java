// Stand-in for Minecraft 1.21.1 PositionedSoundInstance (intermediary class_1109): a sound with its pitch and volume.
package net.minecraft;

/**
 * Keeps only id, pitch and volume; the game's instance also has a sound category, a position and
 * repeat settings.
 */
public class class_1109 implements class_1113 {

    private final class_2960 id;
    private final float pitch;
    private final float volume;

    private class_1109(class_3414 sound, float pitch, float volume) {
        this.id = sound.method_14833();
        this.pitch = pitch;
        this.volume = volume;
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch, 0.25F);
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return method_4758(sound.comp_349(), pitch);
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }

    @Override
    public class_2960 method_4775() {
        return this.id;
    }

    @Override
    public float method_4782() {
        return this.volume;
    }

    @Override
    public float method_4781() {
        return this.pitch;
    }
}
