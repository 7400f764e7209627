/*
 * Turns a move's bundled action-effect JSON into a cached, immutable description of which
 * animations to play, which particles to spawn on the user and on the target, and when. Every
 * public accessor normalizes the slug and goes through load, which reads and parses the resource
 * once per slug and keeps the result in a shared concurrent map until clear is called. Parsing
 * walks the timeline with one TimelineAccumulator, advancing a running clock by each step's delay
 * or pause and stamping each particle step with the clock value at that moment. Missing, malformed
 * or unreadable resources fall back to builtInSpec, which knows one move and otherwise returns an
 * empty spec.
 */
package com.qualevel.common.fabric.morph.runtime.client;

import com.cobblemon.mod.common.Cobblemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public final class MorphMoveEffects {
    /**
     * Compared against the normalized slug, so entries must stay trimmed and lowercase; these
     * moves always get GROUND for target particles whatever their locators say.
     */
    private static final Set<String> GROUND_TARGET_MOVES = Set.of("thunder", "thunderbolt", "thundershock");
    /**
     * Holds parsed specs and fallbacks alike, EMPTY included, so a move with no resource is looked
     * up only once until clear.
     */
    private static final Map<String, MoveVisualSpec> CACHE = new ConcurrentHashMap<>();

    private MorphMoveEffects() {
    }

    /**
     * The next accessor call for any move reads its resource again.
     */
    public static void clear() {
        CACHE.clear();
    }

    public static @NotNull Set<String> animationChoices(@NotNull String moveSlug) {
        return load(moveSlug).animationChoices;
    }

    /**
     * Only the ids of the actor particles, in timeline order; an unknown move gives an empty list.
     */
    public static @NotNull List<class_2960> actorEffects(@NotNull String moveSlug) {
        return load(moveSlug).actorEffects.stream()
                .map(ParticleSpec::effectId)
                .toList();
    }

    /**
     * Returns the cached list itself, which is unmodifiable because it comes from List.copyOf or
     * List.of.
     */
    public static @NotNull List<ParticleSpec> actorParticles(@NotNull String moveSlug) {
        return load(moveSlug).actorEffects;
    }

    public static @NotNull List<class_2960> targetEffects(@NotNull String moveSlug) {
        return load(moveSlug).targetEffects.stream()
                .map(ParticleSpec::effectId)
                .toList();
    }

    public static @NotNull List<ParticleSpec> targetParticles(@NotNull String moveSlug) {
        return load(moveSlug).targetEffects;
    }

    /**
     * Reads 0.0 both when the first target particle is at time zero and when there is none.
     */
    public static double firstTargetTimeSeconds(@NotNull String moveSlug) {
        return load(moveSlug).firstTargetTimeSeconds;
    }

    /**
     * Clock value when the "effects" hold was first removed, or the full timeline length if it
     * never was.
     */
    public static double rootDurationSeconds(@NotNull String moveSlug) {
        return load(moveSlug).rootDurationSeconds;
    }

    private static MoveVisualSpec load(String moveSlug) {
        // null and blank slugs become "" and return EMPTY without touching the cache.
        String normalized = normalize(moveSlug);
        if (normalized.isEmpty()) {
            return MoveVisualSpec.EMPTY;
        }
        // readSpec catches Exception and returns a fallback, so a failed read is cached like a
        // success.
        return CACHE.computeIfAbsent(normalized, MorphMoveEffects::readSpec);
    }

    private static MoveVisualSpec readSpec(String normalized) {
        // Example: slug " Thunder" normalizes to "thunder" and is read from
        // /data/cobblemon/action_effects/moves/thunder.json; the leading slash makes
        // getResourceAsStream resolve from the classpath root.
        String resourcePath = "/data/cobblemon/action_effects/moves/" + normalized + ".json";
        try (InputStream stream = Cobblemon.class.getResourceAsStream(resourcePath)) {
            if (stream == null) {
                return builtInSpec(normalized);
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonElement root = JsonParser.parseReader(reader);
                // A root that is an array or primitive is not a timeline object.
                if (!root.isJsonObject()) {
                    return builtInSpec(normalized);
                }
                return parseSpec(normalized, root.getAsJsonObject());
            }
        } catch (Exception ignored) {
            return builtInSpec(normalized);
        }
    }

    private static MoveVisualSpec parseSpec(String moveSlug, JsonObject root) {
        JsonArray timeline = root.getAsJsonArray("timeline");
        if (timeline == null) {
            return builtInSpec(moveSlug);
        }

        TimelineAccumulator accumulator = new TimelineAccumulator();
        for (JsonElement stepElement : timeline) {
            if (!stepElement.isJsonObject()) {
                continue;
            }
            parseTimelineStep(moveSlug, stepElement.getAsJsonObject(), accumulator);
        }
        // Without an "effects" hold release the root duration is the sum of every delay and pause
        // read.
        if (!accumulator.foundRootRelease) {
            accumulator.rootDurationSeconds = accumulator.timelineTime;
        }
        // The LinkedHashSet copy keeps animation names in first-seen order.
        return new MoveVisualSpec(
                Collections.unmodifiableSet(new LinkedHashSet<>(accumulator.animationChoices)),
                List.copyOf(accumulator.actorEffects),
                List.copyOf(accumulator.targetEffects),
                accumulator.firstTargetTimeSeconds,
                accumulator.rootDurationSeconds
        );
    }

    /**
     * Each step is recorded at the current clock and only then adds its own delay, so a delay
     * pushes later steps back, not itself. Example: an animation with delay 0.5, then a pause of
     * 1.0, puts the next particle at 1.5.
     */
    private static void parseTimelineStep(String moveSlug, JsonObject step, TimelineAccumulator accumulator) {
        String type = getString(step, "type");
        if ("animation".equals(type)) {
            String entityCondition = getString(step, "entityCondition");
            // Plain substring match on that exact text; a step with no condition reads as "" and
            // its animations are kept.
            if (!entityCondition.contains("is_user == false")) {
                for (String value : readStringArray(step, "animation")) {
                    if (!value.isEmpty()) {
                        accumulator.animationChoices.add(value);
                    }
                }
            }
            // The delay counts even when the animations were skipped, so later timing does not
            // shift.
            accumulator.timelineTime += readDelay(step);
            return;
        }
        if ("pause".equals(type)) {
            // Pause steps read the "pause" key, not "delay".
            accumulator.timelineTime += readPause(step);
            return;
        }
        if ("remove_holds".equals(type)) {
            // Only the first removal whose holds include "effects" (any case) sets the duration;
            // later ones only add delay.
            if (!accumulator.foundRootRelease
                    && readStringArray(step, "holds").stream().anyMatch(hold -> "effects".equalsIgnoreCase(hold))) {
                accumulator.rootDurationSeconds = accumulator.timelineTime;
                accumulator.foundRootRelease = true;
            }
            accumulator.timelineTime += readDelay(step);
            return;
        }
        // Keyframes recurse into this method with the same accumulator, so their delays advance
        // the shared clock before the sequence's own delay is added.
        if ("sequence".equals(type)) {
            JsonArray keyframes = step.getAsJsonArray("keyframes");
            if (keyframes != null) {
                for (JsonElement keyframe : keyframes) {
                    if (keyframe.isJsonObject()) {
                        parseTimelineStep(moveSlug, keyframe.getAsJsonObject(), accumulator);
                    }
                }
            }
            accumulator.timelineTime += readDelay(step);
            return;
        }
        // Every other step type contributes only its delay.
        if (!"entity_particles".equals(type)) {
            accumulator.timelineTime += readDelay(step);
            return;
        }

        class_2960 effectId = readEffectId(step);
        // A particle step with no usable effect still advances the clock.
        if (effectId == null) {
            accumulator.timelineTime += readDelay(step);
            return;
        }

        String entityCondition = getString(step, "entityCondition");
        // Plural and singular keys are merged, plural entries first; each may be a string or an
        // array.
        List<String> locators = readLocatorList(step, "locators", "locator");
        List<String> targetLocators = readLocatorList(step, "targetLocators", "targetLocator");
        if (entityCondition.contains("is_user == false")) {
            ParticleSpec spec = new ParticleSpec(
                    effectId,
                    targetLocators.isEmpty() ? locators : targetLocators,
                    accumulator.timelineTime,
                    chooseTargetAnchor(moveSlug, locators, targetLocators)
            );
            accumulator.targetEffects.add(spec);
            // Set by the first target particle reached in walk order, including one nested in a
            // sequence.
            if (!accumulator.foundTargetTime) {
                accumulator.firstTargetTimeSeconds = accumulator.timelineTime;
                accumulator.foundTargetTime = true;
            }
        } else {
            // Actor particles always use the user's locators and the ENTITY anchor.
            accumulator.actorEffects.add(new ParticleSpec(effectId, locators, accumulator.timelineTime, TargetAnchor.ENTITY));
        }
        accumulator.timelineTime += readDelay(step);
    }

    // Fallback visuals used when no timeline resource can be read for the move.
    private static MoveVisualSpec builtInSpec(String normalized) {
        // The only built-in move; its offsets are in seconds like parsed ones, and its two
        // trailing numbers match the first and last target particle times.
        if ("dracometeor".equals(normalized)) {
            return new MoveVisualSpec(
                    Collections.unmodifiableSet(new LinkedHashSet<>(List.of("dracometeor", "dragon", "status", "air_special", "special"))),
                    List.of(
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_actorpulse"), List.of("mouth", "special", "target"), 1.17D, TargetAnchor.ENTITY),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_accent"), List.of("root"), 2.12D, TargetAnchor.ENTITY)
                    ),
                    List.of(
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_meteor1"), List.of("root"), 3.12D, TargetAnchor.GROUND),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_meteortrail1"), List.of("root"), 3.17D, TargetAnchor.GROUND),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_meteor2"), List.of("root"), 3.42D, TargetAnchor.GROUND),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_meteortrail2"), List.of("root"), 3.47D, TargetAnchor.GROUND),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_meteor3"), List.of("root"), 3.60D, TargetAnchor.GROUND),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_meteortrail3"), List.of("root"), 3.65D, TargetAnchor.GROUND),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_meteor4"), List.of("root"), 4.15D, TargetAnchor.GROUND),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_meteortrail4"), List.of("root"), 4.20D, TargetAnchor.GROUND),
                            new ParticleSpec(class_2960.method_60655("cobblemon", "dracometeor_targetfloorscorch"), List.of("root"), 4.90D, TargetAnchor.GROUND)
                    ),
                    3.12D,
                    4.90D
            );
        }
        // Every other move without a readable timeline shows nothing.
        return MoveVisualSpec.EMPTY;
    }

    private static class_2960 readEffectId(JsonObject step) {
        // A name without a colon is passed to method_60655 with "cobblemon" as the first argument;
        // with a colon the whole string goes to method_60654. Any exception from either becomes
        // null, handled like a missing effect.
        String effect = getString(step, "effect");
        if (effect.isEmpty()) {
            return null;
        }
        try {
            return effect.contains(":")
                    ? class_2960.method_60654(effect)
                    : class_2960.method_60655("cobblemon", effect);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // Missing, null, object or array values all read as "", so callers can use isEmpty or
        // contains without null checks.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    private static List<String> readLocatorList(JsonObject object, String pluralKey, String singularKey) {
        List<String> values = new ArrayList<>(readStringArray(object, pluralKey));
        values.addAll(readStringArray(object, singularKey));
        return List.copyOf(values);
    }

    private static TargetAnchor chooseTargetAnchor(String moveSlug, List<String> locators, List<String> targetLocators) {
        // moveSlug is already normalized here, matching the lowercase set.
        if (GROUND_TARGET_MOVES.contains(moveSlug)) {
            return TargetAnchor.GROUND;
        }
        List<String> resolvedLocators = targetLocators.isEmpty() ? locators : targetLocators;
        // A "target" locator, in any case, selects CENTER; otherwise the anchor is ENTITY.
        if (resolvedLocators.stream().anyMatch(locator -> "target".equalsIgnoreCase(locator))) {
            return TargetAnchor.CENTER;
        }
        return TargetAnchor.ENTITY;
    }

    /**
     * Accepts an array or a single primitive; entries are trimmed and blank or non-primitive ones
     * dropped. Example: ["  mouth ", "", 3, {}] gives ["mouth", "3"].
     */
    private static List<String> readStringArray(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return List.of();
        }
        List<String> values = new ArrayList<>();
        if (element.isJsonArray()) {
            for (JsonElement entry : element.getAsJsonArray()) {
                if (entry.isJsonPrimitive()) {
                    String value = entry.getAsString().trim();
                    if (!value.isEmpty()) {
                        values.add(value);
                    }
                }
            }
        } else if (element.isJsonPrimitive()) {
            String value = element.getAsString().trim();
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return List.copyOf(values);
    }

    private static double readDelay(JsonObject object) {
        JsonElement element = object.get("delay");
        // A non-numeric string makes getAsDouble throw, which reaches readSpec's catch and
        // discards the whole timeline.
        return element != null && element.isJsonPrimitive() ? element.getAsDouble() : 0.0D;
    }

    private static double readPause(JsonObject object) {
        JsonElement element = object.get("pause");
        return element != null && element.isJsonPrimitive() ? element.getAsDouble() : 0.0D;
    }

    private static String normalize(String moveSlug) {
        return moveSlug == null ? "" : moveSlug.trim().toLowerCase();
    }

    /**
     * One immutable result per move; EMPTY is shared by unknown moves and blank slugs.
     */
    private static final class MoveVisualSpec {
        private static final MoveVisualSpec EMPTY = new MoveVisualSpec(Set.of(), List.of(), List.of(), 0.0D, 0.0D);

        private final Set<String> animationChoices;
        private final List<ParticleSpec> actorEffects;
        private final List<ParticleSpec> targetEffects;
        private final double firstTargetTimeSeconds;
        private final double rootDurationSeconds;

        private MoveVisualSpec(
                Set<String> animationChoices,
                List<ParticleSpec> actorEffects,
                List<ParticleSpec> targetEffects,
                double firstTargetTimeSeconds,
                double rootDurationSeconds
        ) {
            this.animationChoices = animationChoices;
            this.actorEffects = actorEffects;
            this.targetEffects = targetEffects;
            this.firstTargetTimeSeconds = firstTargetTimeSeconds;
            this.rootDurationSeconds = rootDurationSeconds;
        }
    }

    /**
     * Created fresh for each parseSpec call, so concurrent loads of different moves never share
     * it.
     */
    private static final class TimelineAccumulator {
        private final LinkedHashSet<String> animationChoices = new LinkedHashSet<>();
        private final List<ParticleSpec> actorEffects = new ArrayList<>();
        private final List<ParticleSpec> targetEffects = new ArrayList<>();
        /**
         * Running clock in seconds, advanced by delays and pauses in walk order.
         */
        private double timelineTime = 0.0D;
        private double firstTargetTimeSeconds = 0.0D;
        /**
         * The flags tell "not set yet" apart from a real value of 0.0.
         */
        private boolean foundTargetTime = false;
        private double rootDurationSeconds = 0.0D;
        private boolean foundRootRelease = false;
    }

    /**
     * timeOffsetSeconds is the clock when the step was reached, before its own delay was added.
     */
    public record ParticleSpec(
            class_2960 effectId,
            List<String> locators,
            double timeOffsetSeconds,
            TargetAnchor targetAnchor
    ) {
    }

    /**
     * ENTITY for actor particles and plain target ones, CENTER when target locators include
     * "target", GROUND for the listed moves and the built-in meteor particles.
     */
    public enum TargetAnchor {
        ENTITY,
        CENTER,
        GROUND
    }
}
