/*
 * Loads the two client-side ring model resources on first use and caches them. Each load parses
 * the JSON "elements" into cuboids with a pivot and a rotation, averages the first embedded
 * texture into one packed colour, and finds the widest reach of any rotated corner. Any failure
 * while loading is rethrown as an IllegalStateException that names the resource.
 */
package com.qualevel.common.fabric.safari.racing.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Runtime-loads one of the authored Blockbench racing-ring models. */
@Environment(EnvType.CLIENT)
public final class RacingRingModel {

    /**
     * Read only by yellow() and green(), each on its first call.
     */
    private static final class_2960 YELLOW_MODEL_ID = class_2960.method_60655("atlas-common-fabric", "safari/racing/yellow_ring.bbmodel");
    private static final class_2960 GREEN_MODEL_ID = class_2960.method_60655("atlas-common-fabric", "safari/racing/green_ring.bbmodel");

    /**
     * Null until first access. A failed load throws before the assignment, so the field stays null
     * and the next call tries again.
     */
    private static RacingRingModel yellowModel;
    private static RacingRingModel greenModel;

    private final @NotNull List<Cuboid> cuboids;
    private final int color;
    private final double outerRadius;

    /**
     * Copies into an unmodifiable list, so callers of cuboids() can't change the model, and later
     * changes to the parser's list don't reach it.
     */
    private RacingRingModel(@NotNull List<Cuboid> cuboids, int color, double outerRadius) {
        this.cuboids = List.copyOf(cuboids);
        this.color = color;
        this.outerRadius = outerRadius;
    }

    public static @NotNull RacingRingModel yellow() {
        if (yellowModel == null) {
            yellowModel = load(YELLOW_MODEL_ID);
        }
        return yellowModel;
    }

    public static @NotNull RacingRingModel green() {
        if (greenModel == null) {
            greenModel = load(GREEN_MODEL_ID);
        }
        return greenModel;
    }

    public @NotNull List<Cuboid> cuboids() {
        return this.cuboids;
    }

    public int color() {
        return this.color;
    }

    public double outerRadius() {
        return this.outerRadius;
    }

    /**
     * A missing resource, bad JSON, an absent "elements" array or a short coordinate array all end
     * in the catch below. No partial model is returned.
     */
    private static @NotNull RacingRingModel load(@NotNull class_2960 identifier) {
        try {
            class_3298 resource = class_310.method_1551().method_1478().method_14486(identifier)
                    .orElseThrow(() -> new IOException("Missing racing ring model: " + identifier));

            // The reader, and with it the resource stream, is closed by try-with-resources even
            // when parsing throws.
            try (InputStreamReader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                List<Cuboid> cuboids = new ArrayList<>();

                for (JsonElement element : root.getAsJsonArray("elements")) {
                    JsonObject cube = element.getAsJsonObject();
                    // When "origin" is absent, the pivot is the centre of the box; from (0,0,0)
                    // and to (2,4,6) give (1,2,3).
                    cuboids.add(new Cuboid(
                            readVec3d(cube.getAsJsonArray("from")),
                            readVec3d(cube.getAsJsonArray("to")),
                            cube.has("origin") ? readVec3d(cube.getAsJsonArray("origin"))
                                    : midpoint(readVec3d(cube.getAsJsonArray("from")), readVec3d(cube.getAsJsonArray("to"))),
                            cube.has("rotation") ? readVec3d(cube.getAsJsonArray("rotation")) : class_243.field_1353));
                }

                int color = readAverageTextureColor(root);
                double outerRadius = computeOuterRadius(cuboids);
                return new RacingRingModel(cuboids, color, outerRadius);
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Failed to load racing ring model " + identifier, exception);
        }
    }

    /**
     * Returns opaque white (0xFFFFFFFF) when there is no texture, when the source has no comma, or
     * when every pixel is fully transparent.
     */
    private static int readAverageTextureColor(@NotNull JsonObject root) throws IOException {
        JsonArray textures = root.getAsJsonArray("textures");
        if (textures == null || textures.isEmpty()) {
            return 0xFFFFFFFF;
        }

        // Only the first texture is read, and everything after the first comma of its source is
        // taken as Base64 image bytes.
        String source = textures.get(0).getAsJsonObject().get("source").getAsString();
        int commaIndex = source.indexOf(',');
        if (commaIndex < 0) {
            return 0xFFFFFFFF;
        }

        byte[] bytes = Base64.getDecoder().decode(source.substring(commaIndex + 1));
        // Both the byte stream and the decoded image are closed when the block ends.
        try (ByteArrayInputStream input = new ByteArrayInputStream(bytes);
             class_1011 image = class_1011.method_4309(input)) {
            long red = 0L;
            long green = 0L;
            long blue = 0L;
            long alpha = 0L;
            long count = 0L;

            for (int y = 0; y < image.method_4323(); y++) {
                for (int x = 0; x < image.method_4307(); x++) {
                    int abgr = image.method_4315(x, y);
                    // Each pixel int is taken with alpha in the top byte, then blue, green and
                    // red. Fully transparent pixels are skipped so empty texture areas do not
                    // darken the average. For example, two opaque pixels with red 200 and red 100
                    // give red 150.
                    int pixelAlpha = abgr >>> 24 & 0xFF;
                    if (pixelAlpha == 0) {
                        continue;
                    }
                    alpha += pixelAlpha;
                    blue += abgr >>> 16 & 0xFF;
                    green += abgr >>> 8 & 0xFF;
                    red += abgr & 0xFF;
                    count++;
                }
            }

            if (count == 0L) {
                return 0xFFFFFFFF;
            }
            // Packs the averages as alpha, red, green, blue from the high byte down, which is a
            // different order from the pixel layout read above. Integer division truncates, so
            // reds of 200 and 101 give 150.
            return (int) (alpha / count) << 24
                    | (int) (red / count) << 16
                    | (int) (green / count) << 8
                    | (int) (blue / count);
        }
    }

    /**
     * Measures each rotated corner's distance from the model origin in the X-Y plane only,
     * ignoring Z. A corner at (3,4,z) gives 5. Starting at 1.0 keeps the result at least 1, even
     * with no cuboids.
     */
    private static double computeOuterRadius(@NotNull List<Cuboid> cuboids) {
        double max = 1.0;
        for (Cuboid cuboid : cuboids) {
            for (class_243 corner : cuboid.corners()) {
                class_243 rotated = rotateAroundOrigin(corner, cuboid.origin(), cuboid.rotationDegrees());
                max = Math.max(max, Math.hypot(rotated.field_1352, rotated.field_1351));
            }
        }
        return max;
    }

    /**
     * Moves the point so the pivot sits at zero, applies one matrix built by rotateXYZ from the
     * three angles in degrees, then moves it back. With pivot (0,0,0) and rotation (0,0,90),
     * (1,0,0) lands at about (0,1,0).
     */
    private static @NotNull class_243 rotateAroundOrigin(@NotNull class_243 point, @NotNull class_243 origin, @NotNull class_243 rotationDegrees) {
        Matrix4f matrix = new Matrix4f().rotateXYZ(
                (float) Math.toRadians(rotationDegrees.field_1352),
                (float) Math.toRadians(rotationDegrees.field_1351),
                (float) Math.toRadians(rotationDegrees.field_1350));
        Vector4f vector = new Vector4f(
                (float) (point.field_1352 - origin.field_1352),
                (float) (point.field_1351 - origin.field_1351),
                (float) (point.field_1350 - origin.field_1350),
                1.0F);
        matrix.transform(vector);
        return new class_243(vector.x + origin.field_1352, vector.y + origin.field_1351, vector.z + origin.field_1350);
    }

    /**
     * Uses the first three entries and ignores any extras. A shorter array throws, and load wraps
     * that error.
     */
    private static @NotNull class_243 readVec3d(@NotNull JsonArray array) {
        return new class_243(array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble());
    }

    private static @NotNull class_243 midpoint(@NotNull class_243 from, @NotNull class_243 to) {
        return new class_243((from.field_1352 + to.field_1352) * 0.5, (from.field_1351 + to.field_1351) * 0.5, (from.field_1350 + to.field_1350) * 0.5);
    }

    public record Cuboid(
            @NotNull class_243 from,
            @NotNull class_243 to,
            @NotNull class_243 origin,
            @NotNull class_243 rotationDegrees) {

        /**
         * Sorts each axis with min and max first, so a cuboid whose "from" exceeds its "to" still
         * yields the same eight box corners.
         */
        public @NotNull List<class_243> corners() {
            double minX = Math.min(this.from.field_1352, this.to.field_1352);
            double minY = Math.min(this.from.field_1351, this.to.field_1351);
            double minZ = Math.min(this.from.field_1350, this.to.field_1350);
            double maxX = Math.max(this.from.field_1352, this.to.field_1352);
            double maxY = Math.max(this.from.field_1351, this.to.field_1351);
            double maxZ = Math.max(this.from.field_1350, this.to.field_1350);

            return List.of(
                    new class_243(minX, minY, minZ),
                    new class_243(maxX, minY, minZ),
                    new class_243(maxX, maxY, minZ),
                    new class_243(minX, maxY, minZ),
                    new class_243(minX, minY, maxZ),
                    new class_243(maxX, minY, maxZ),
                    new class_243(maxX, maxY, maxZ),
                    new class_243(minX, maxY, maxZ));
        }
    }
}
