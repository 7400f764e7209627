// Stand-in for Minecraft 1.21.1 SoundManager (intermediary class_1144): the launcher prints each sound played.
package net.minecraft;

import launcher.Launcher;

public class class_1144 {

    public void method_4873(class_1113 sound) {
        Launcher.print("sound " + sound.method_4775() + " " + sound.method_4781() + " " + sound.method_4782());
    }
}
