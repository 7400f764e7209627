/*
 * Registers the safari meteor's entity type under the mod id; init() loads the class, which does
 * it. The meteor is a misc entity of one block.
 */
package com.qualevel.common.fabric.safari.meteor.entity;

import com.qualevel.common.fabric.AtlasMod;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class SafariMeteorEntities {

    public static final class_1299<SafariMeteorEntity> SAFARI_METEOR = class_2378.method_10230(class_7923.field_41177,
            class_2960.method_60655(AtlasMod.MOD_ID, "safari_meteor"),
            class_1299.class_1300.<SafariMeteorEntity>method_5903(SafariMeteorEntity::new, class_1311.field_17715)
                    .method_17687(1.0F, 1.0F)
                    .method_5905("safari_meteor"));

    private SafariMeteorEntities() {
    }

    /** Loading the class registers the entity type. */
    public static void init() {
        AtlasMod.LOGGER.info("Safari meteor entity registered");
    }
}
