// Stand-in for Minecraft 1.21.1 Entity (intermediary class_1297): an object in the world with a UUID, its type, position, rotation and tracked data.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {

    private static int nextId;

    private final UUID uuid;
    private final int id = ++nextId;
    private class_1299<?> type;
    private class_1937 world;
    private class_243 pos = new class_243(0.0, 0.0, 0.0);
    private float yaw;
    private float pitch;
    private class_243 velocity = new class_243(0.0, 0.0, 0.0);
    private boolean silent;
    private boolean invulnerable;
    protected final class_2945 field_6011;
    public double field_6014;
    public double field_6036;
    public double field_5969;
    public float field_5982;
    public float field_6004;
    public int field_6012;
    public boolean field_5960;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
        this.field_6011 = this.buildDataTracker();
    }

    public class_1297(class_1299<?> type, class_1937 world) {
        this.uuid = UUID.randomUUID();
        this.type = type;
        this.world = world;
        this.field_6011 = this.buildDataTracker();
    }

    private class_2945 buildDataTracker() {
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        this.method_5693(builder);
        return builder.method_56896();
    }

    /** Adds the entity's tracked data to the builder; the stand-in's own entities track none. */
    protected void method_5693(class_2945.class_9222 builder) {
    }

    protected void method_5749(class_2487 nbt) {
    }

    protected void method_5652(class_2487 nbt) {
    }

    public class_1299<?> method_5864() {
        return this.type;
    }

    public class_1937 method_37908() {
        return this.world;
    }

    /** Places the entity in a world, as the launcher does with its player. */
    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public class_2945 method_5841() {
        return this.field_6011;
    }

    public double method_23317() {
        return this.pos.field_1352;
    }

    public double method_23318() {
        return this.pos.field_1351;
    }

    public double method_23321() {
        return this.pos.field_1350;
    }

    public void method_23327(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public UUID method_5667() {
        return this.uuid;
    }

    public String method_5845() {
        return this.uuid.toString();
    }

    public int method_5628() {
        return this.id;
    }

    public class_243 method_19538() {
        return this.pos;
    }

    public float method_36454() {
        return this.yaw;
    }

    public float method_36455() {
        return this.pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** The block the entity's position is in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(this.pos.field_1352), (int) Math.floor(this.pos.field_1351), (int) Math.floor(this.pos.field_1350));
    }

    /** The unit vector the entity looks along, from its pitch and yaw in degrees. */
    public class_243 method_5828(float tickDelta) {
        double pitch = Math.toRadians(this.pitch);
        double yaw = Math.toRadians(-this.yaw);
        return new class_243(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The chunk of the entity's position: 16 blocks a side. */
    public class_1923 method_31476() {
        return new class_1923((int) Math.floor(this.pos.field_1352) >> 4, (int) Math.floor(this.pos.field_1350) >> 4);
    }

    /** The entity's name: the stand-in knows no entity types, so it is the kind of entity. */
    public class_2561 method_5477() {
        return class_2561.method_43470(this.getClass().getSimpleName());
    }
}
