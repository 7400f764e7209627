// Stand-in for Minecraft 1.21.1 ModelLoader (intermediary class_1088): the ten block-breaking layers, one per destroy stage.
package net.minecraft;

import java.util.List;
import java.util.stream.IntStream;

public class class_1088 {

    public static final List<class_1921> field_21772 = IntStream.range(0, 10)
            .mapToObj(stage -> class_1921.method_23591(class_2960.method_60654("block/destroy_stage_" + stage)))
            .toList();
}
