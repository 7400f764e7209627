// The launcher's canvas: a Java2D image that the stand-in DrawContext draws on, and the texts drawn, in order.
package launcher;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.class_2960;

public final class Canvas {

    private static final Map<class_2960, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    private static Canvas current;

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();
    private Shape scissor;

    public Canvas(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = this.image.createGraphics();
        this.graphics.setFont(FONT);
        current = this;
    }

    /** The canvas being drawn, the last one made: what the game's global render target is to drawing that gets no DrawContext. */
    public static Canvas current() {
        return current;
    }

    /** The scissor a DrawContext has on, as the game's render state holds it. */
    public Shape scissor() {
        return this.scissor;
    }

    public void scissor(Shape scissor) {
        this.scissor = scissor;
    }

    /** Adds a line to the render output, for drawing that is no text (such as a model). */
    public void note(String line) {
        this.texts.add(line);
    }

    public int width() {
        return this.image.getWidth();
    }

    public int height() {
        return this.image.getHeight();
    }

    public List<String> texts() {
        return this.texts;
    }

    /** Fills a rectangle given in the transform's space. */
    public void fill(AffineTransform transform, Shape clip, double x1, double y1, double x2, double y2, int argb) {
        this.prepare(transform, clip);
        this.graphics.setColor(new Color(argb, true));
        this.graphics.fill(new java.awt.geom.Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    /** Records a drawn text with the screen position its top-left landed on. */
    public void record(AffineTransform transform, String text, double x, double y) {
        java.awt.geom.Point2D at = transform.transform(new java.awt.geom.Point2D.Double(x, y), null);
        this.texts.add("text " + Math.round(at.getX()) + " " + Math.round(at.getY()) + " " + text);
    }

    /** Draws a run of text with its top-left at x, y. */
    public void text(AffineTransform transform, Shape clip, String text, double x, double y, int argb, boolean shadow) {
        this.prepare(transform, clip);
        int alpha = (argb >>> 24) == 0 ? 0xFF000000 : 0;
        try {
            if (shadow) {
                this.graphics.setColor(new Color(((argb & 0xFCFCFC) >> 2) | (argb & 0xFF000000) | alpha, true));
                this.graphics.drawString(text, (float) x + 1, (float) y + 8);
            }
            this.graphics.setColor(new Color(argb | alpha, true));
            this.graphics.drawString(text, (float) x, (float) y + 7);
        } catch (RuntimeException | Error noFonts) {
            this.graphics.fill(new java.awt.geom.Rectangle2D.Double(x, y, text.length() * 6, 8));
        }
    }

    /**
     * Draws the region (u, v, regionWidth, regionHeight) of a texture of the given size stretched over
     * (x, y, width, height); a texture not found on the class path under assets/ is a flat rectangle
     * of a color taken from its identifier.
     */
    public void texture(AffineTransform transform, Shape clip, class_2960 id, double x, double y, double width, double height,
                        double u, double v, double regionWidth, double regionHeight, double textureWidth, double textureHeight, float[] tint) {
        this.prepare(transform, clip);
        this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, Math.min(1, tint[3]))));
        BufferedImage texture = load(id);
        if (texture == null) {
            int rgb = id.hashCode() & 0xFFFFFF;
            this.graphics.setColor(new Color((int) (((rgb >> 16) & 0xFF) * tint[0]), (int) (((rgb >> 8) & 0xFF) * tint[1]), (int) ((rgb & 0xFF) * tint[2])));
            this.graphics.fill(new java.awt.geom.Rectangle2D.Double(x, y, width, height));
        } else {
            double sx = texture.getWidth() / textureWidth;
            double sy = texture.getHeight() / textureHeight;
            AffineTransform place = new AffineTransform(transform);
            place.translate(x, y);
            place.scale(width / (regionWidth * sx), height / (regionHeight * sy));
            place.translate(-u * sx, -v * sy);
            this.graphics.setTransform(place);
            Shape old = this.graphics.getClip();
            this.graphics.clip(new Rectangle((int) Math.floor(u * sx), (int) Math.floor(v * sy), (int) Math.ceil(regionWidth * sx), (int) Math.ceil(regionHeight * sy)));
            this.graphics.drawImage(texture, 0, 0, null);
            this.graphics.setClip(old);
        }
        this.graphics.setComposite(AlphaComposite.SrcOver);
    }

    /** Whether a texture is on the class path. */
    public static boolean exists(class_2960 id) {
        return load(id) != null;
    }

    private static synchronized BufferedImage load(class_2960 id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            try (InputStream in = Canvas.class.getClassLoader().getResourceAsStream("assets/" + key.method_12836() + "/" + key.method_12832())) {
                return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
            } catch (IOException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    private void prepare(AffineTransform transform, Shape clip) {
        this.graphics.setTransform(new AffineTransform());
        this.graphics.setClip(clip);
        this.graphics.setTransform(transform);
    }

    public void save(Path file) {
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            ImageIO.write(this.image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
