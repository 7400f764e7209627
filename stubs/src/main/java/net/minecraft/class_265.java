// Stand-in for Minecraft 1.21.1 VoxelShape (intermediary class_265): a shape as the boxes it is made of, in block units.
package net.minecraft;

import java.util.List;

public final class class_265 {

    final List<double[]> boxes;

    class_265(List<double[]> boxes) {
        this.boxes = boxes;
    }
}
