// Stand-in for Minecraft 1.21.1 NativeImage (intermediary class_1011): a decoded image whose pixels read as ABGR, as the game's do.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {

    private final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    /** Reads a PNG; anything else fails, as in the game. */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Bad PNG image");
        }
        return new class_1011(image);
    }

    public int method_4307() {
        return this.image.getWidth();
    }

    public int method_4323() {
        return this.image.getHeight();
    }

    /** The pixel with alpha in the top byte, then blue, green and red. */
    public int method_4315(int x, int y) {
        int argb = this.image.getRGB(x, y);
        return argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
    }

    @Override
    public void close() {
    }
}
