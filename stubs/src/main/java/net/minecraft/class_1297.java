// Stand-in for Minecraft 1.21.1 Entity (intermediary class_1297): an object in the world with a UUID.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {

    private static int nextId;

    private final UUID uuid;
    private final int id = ++nextId;
    private final class_243 pos = new class_243(0.0, 0.0, 0.0);
    private float yaw;
    private float pitch;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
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
