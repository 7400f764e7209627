/*
 * Checks how move effects are looked up by move name. A move with a timeline yields its animation
 * names in order, and particles for the user and the target with start times, locators and
 * anchors. It also yields the first target time and a root duration. A move without a timeline
 * uses built-in meteor data or nothing at all.
 */
package com.qualevel.common.fabric.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualevel.common.fabric.morph.runtime.client.MorphMoveEffects;
import com.qualevel.common.fabric.morph.runtime.client.MorphMoveEffects.ParticleSpec;
import com.qualevel.common.fabric.morph.runtime.client.MorphMoveEffects.TargetAnchor;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class MorphMoveEffectsTest {

    @Test
    void aTimelineGivesTheUsersAnimationsAndParticlesTimedByItsDelaysAndPauses() {
        // A leading space and capital letters in the name still find the timeline that the later
        // calls look up as testbeam.
        assertEquals(List.of("special", "beam"), List.copyOf(MorphMoveEffects.animationChoices(" TestBeam")));
        assertEquals(List.of(new ParticleSpec(class_2960.method_60655("cobblemon", "testbeam_charge"), List.of("mouth"), 1.75, TargetAnchor.ENTITY)),
                MorphMoveEffects.actorParticles("testbeam"));
        assertEquals(List.of(
                new ParticleSpec(class_2960.method_60655("mymod", "testbeam_hit"), List.of("Target"), 2.25, TargetAnchor.CENTER),
                new ParticleSpec(class_2960.method_60655("cobblemon", "testbeam_smoke"), List.of("root"), 4.0, TargetAnchor.ENTITY)),
                MorphMoveEffects.targetParticles("testbeam"));
        // 2.25 matches the start time of the earliest target particle above, the anchored hit.
        assertEquals(2.25, MorphMoveEffects.firstTargetTimeSeconds("testbeam"));
        assertEquals(3.0, MorphMoveEffects.rootDurationSeconds("testbeam"));
    }

    @Test
    void aMoveWithoutATimelineFallsBackToTheBuiltInMeteorOrToNothing() {
        // The meteor has no timeline here but still has built-in animations, a duration and a
        // ground-anchored target particle.
        assertEquals(Set.of("dracometeor", "dragon", "status", "air_special", "special"), MorphMoveEffects.animationChoices("dracometeor"));
        assertEquals(4.9, MorphMoveEffects.rootDurationSeconds("dracometeor"));
        assertEquals(TargetAnchor.GROUND, MorphMoveEffects.targetParticles("dracometeor").get(0).targetAnchor());
        assertEquals(List.of(), MorphMoveEffects.actorEffects("no_such_move"));
        // A blank name gives no animations instead of matching anything.
        assertEquals(Set.of(), MorphMoveEffects.animationChoices(" "));
    }
}
