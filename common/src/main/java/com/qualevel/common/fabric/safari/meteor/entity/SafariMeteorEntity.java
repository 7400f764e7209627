/*
 * A safari meteor in the world: its family (SafariMeteorType), how large it is drawn, whether it is
 * still flying or has struck, and the heading and tilt of its flight in degrees. All five are
 * tracked data, so the client sees what the server sets, and are saved with the entity.
 * SafariMeteorEntityRenderer draws it through GeckoLib.
 */
package com.qualevel.common.fabric.safari.meteor.entity;

import com.qualevel.common.fabric.safari.meteor.SafariMeteorType;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeckoLib drives the model through the GeoEntity methods below; the family, scale, phase, heading
 * and tilt live only in the tracked data, not in Java fields.
 */
public class SafariMeteorEntity extends class_1297 implements GeoEntity {

    /**
     * The family is tracked as its string id rather than as the enum, so getMeteorType has to turn
     * it back through SafariMeteorType.byId on every read.
     */
    private static final class_2940<String> METEOR_TYPE = class_2945.method_12791(SafariMeteorEntity.class, class_2943.field_13326);
    private static final class_2940<Float> VISUAL_SCALE = class_2945.method_12791(SafariMeteorEntity.class, class_2943.field_13320);
    /**
     * The phase is tracked as the enum's name string; getPhase decides which phase it is.
     */
    private static final class_2940<String> PHASE = class_2945.method_12791(SafariMeteorEntity.class, class_2943.field_13326);
    private static final class_2940<Float> FLIGHT_YAW = class_2945.method_12791(SafariMeteorEntity.class, class_2943.field_13320);
    private static final class_2940<Float> FLIGHT_TILT = class_2945.method_12791(SafariMeteorEntity.class, class_2943.field_13320);

    /**
     * Each entity gets its own GeckoLib cache, made once here and handed out unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SafariMeteorEntity(@NotNull class_1299<? extends SafariMeteorEntity> type, @NotNull class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5693(@NotNull class_2945.class_9222 builder) {
        // These defaults hold for a newly made meteor until a load or a server update replaces
        // them: the plain METEOR family, scale 1, flying, heading and tilt 0.
        builder.method_56912(METEOR_TYPE, SafariMeteorType.METEOR.id());
        builder.method_56912(VISUAL_SCALE, 1.0F);
        builder.method_56912(PHASE, SafariMeteorPhase.FLIGHT.name());
        builder.method_56912(FLIGHT_YAW, 0.0F);
        builder.method_56912(FLIGHT_TILT, 0.0F);
    }

    @NotNull
    public SafariMeteorType getMeteorType() {
        return SafariMeteorType.byId(this.field_6011.method_12789(METEOR_TYPE));
    }

    public float getVisualScale() {
        return this.field_6011.method_12789(VISUAL_SCALE);
    }

    /** The phase; an unknown name counts as flight. */
    @NotNull
    public SafariMeteorPhase getPhase() {
        // The comparison is exact and case-sensitive: "IMPACT" gives IMPACT, but "FLIGHT",
        // "impact" or any other text gives FLIGHT.
        return SafariMeteorPhase.IMPACT.name().equals(this.field_6011.method_12789(PHASE)) ? SafariMeteorPhase.IMPACT : SafariMeteorPhase.FLIGHT;
    }

    public float getFlightYaw() {
        return this.field_6011.method_12789(FLIGHT_YAW);
    }

    public float getFlightTilt() {
        return this.field_6011.method_12789(FLIGHT_TILT);
    }

    @Override
    protected void method_5749(@NotNull class_2487 nbt) {
        // The saved family goes through byId and back to id(), so the tracked value is whatever id
        // byId resolves the saved text to, not the raw text.
        this.field_6011.method_12778(METEOR_TYPE, SafariMeteorType.byId(nbt.method_10558("MeteorType")).id());
        // Only the scale checks that its key is present, so a save without one keeps the scale at
        // 1 and does not take the float getter's value for a missing key.
        this.field_6011.method_12778(VISUAL_SCALE, nbt.method_10545("VisualScale") ? nbt.method_10583("VisualScale") : 1.0F);
        // The phase text is stored unchecked, because getPhase already treats any unknown name as
        // flight.
        this.field_6011.method_12778(PHASE, nbt.method_10558("Phase"));
        this.field_6011.method_12778(FLIGHT_YAW, nbt.method_10583("FlightYaw"));
        this.field_6011.method_12778(FLIGHT_TILT, nbt.method_10583("FlightTilt"));
    }

    @Override
    protected void method_5652(@NotNull class_2487 nbt) {
        // Saving reads through the getters, so the phase is written as a known name and the family
        // as its resolved id, and these load back unchanged.
        nbt.method_10582("MeteorType", this.getMeteorType().id());
        nbt.method_10548("VisualScale", this.getVisualScale());
        nbt.method_10582("Phase", this.getPhase().name());
        nbt.method_10548("FlightYaw", this.getFlightYaw());
        nbt.method_10548("FlightTilt", this.getFlightTilt());
    }

    /** The meteor's model plays no animation of its own. */
    @Override
    public void registerControllers(@NotNull AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
