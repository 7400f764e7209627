/*
 * Draws a station block through its GeckoLib model, then draws a small wandering Pokémon for each
 * tether the block entity reports. Two maps share keys made of block position and Pokémon UUID.
 * One holds a PokemonEntity built from the tether's species and aspects. The other holds the
 * wander position, target, yaw and idle countdown. Each render call draws the base model,
 * refreshes this position's cache when more than 1000 ms have passed, then advances each wander
 * state one step and draws it. Motion advances once per render call, not per game tick, so its
 * pace follows the frame rate.
 */
package com.qualevel.common.fabric.block.station.render;

import com.qualevel.common.fabric.block.station.block.MultiBlockStationBlock;
import com.qualevel.common.fabric.block.station.entity.StationBlockEntity;
import com.qualevel.common.fabric.block.station.model.StationBlockModel;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class StationBlockEntityRenderer extends GeoBlockRenderer<StationBlockEntity> {
    /**
     * Uniform scale applied after translation and rotation, so 0.15 draws each Pokémon at 15% size
     * without shrinking its offset from the block.
     */
    private static final float POKEMON_SCALE = 0.15f;
    /**
     * Distance in blocks per render call along a unit direction; at 60 calls a second this is 0.3
     * blocks per second.
     */
    private static final float MOVE_SPEED = 0.005f;
    /**
     * Fraction of the remaining yaw difference closed on each moving step, so turns ease out
     * instead of snapping.
     */
    private static final float ROTATION_SPEED = 0.08f;
    private static final double Y_OFFSET = 0.0;

    /**
     * Keying on both fields lets one station hold several Pokémon, and keeps the same UUID at two
     * stations as separate entries; the record supplies equals and hashCode from both.
     */
    private record StationCacheKey(class_2338 pos, UUID pokemonUuid) {}

    private static class WanderState {
        class_243 currentPos;
        class_243 targetPos;
        float currentYaw;
        /**
         * Counts down once per render call while the Pokémon sits at its target. Starting at 0
         * with target equal to start makes the first step pick a target at once.
         */
        int idleTimer = 0;

        WanderState(class_243 startPos) {
            this.currentPos = startPos;
            this.targetPos = startPos;
        }

        /**
         * Uses the same 0.15 threshold as the arrival check in updateWanderLogic.
         */
        boolean isMoving() {
            return currentPos.method_1022(targetPos) > 0.15;
        }
    }

    /**
     * A tether with no entry here, for example after a failed build, is skipped when rendering.
     */
    private final Map<StationCacheKey, PokemonEntity> cachedPokemonEntities = new HashMap<>();
    private final Map<StationCacheKey, WanderState> wanderCache = new HashMap<>();
    private final Random random = new Random();
    /**
     * Time of the most recent refresh of any station. Each station's own refresh time is kept in
     * lastUpdateTimes, so every station refreshes its cache once a second.
     */
    private long lastUpdateTime = 0;
    /**
     * A missing position reads as 0 through getOrDefault, so a station's first render always
     * refreshes its cache.
     */
    private final Map<class_2338, Long> lastUpdateTimes = new HashMap<>();

    public StationBlockEntityRenderer() {
        super(new StationBlockModel());
    }

    @Override
    public void method_3569(@NotNull StationBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        class_2680 state = entity.method_11010();
        // For multi-block stations the super render is bracketed by method_22903/method_22909, so
        // any matrix change it makes does not reach the Pokémon drawn afterwards.
        if (state.method_26204() instanceof MultiBlockStationBlock) {
            matrices.method_22903();
            super.method_3569(entity, tickDelta, matrices, vertexConsumers, light, overlay);
            matrices.method_22909();
        } else {
            super.method_3569(entity, tickDelta, matrices, vertexConsumers, light, overlay);
        }
        renderTetheredPokemon(entity, tickDelta, matrices, vertexConsumers, light, overlay);
    }




    private void renderTetheredPokemon(StationBlockEntity entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        class_1937 world = entity.method_10997();
        // Returns unless a world is present and its field_9236 flag is set, so no entity is built
        // without a world.
        if (world == null || !world.field_9236) return;

        List<StationBlockEntity.StationTethering> tethers = entity.getTetheredPokemon();
        // With an empty list, noneMatch is true for every key at this position, so both maps lose
        // all of this station's entries. Dropping the time entry makes the next non-empty list
        // refresh at once.
        if (tethers.isEmpty()) {
            updatePokemonCache(world, entity.method_11016(), tethers);
            lastUpdateTimes.remove(entity.method_11016());
            return;
        }

        class_2338 blockPos = entity.method_11016();
        long currentTime = System.currentTimeMillis();
        // Example: last refresh at 5000 ms; a call at 5800 skips, one at 6001 refreshes.
        if (currentTime - lastUpdateTimes.getOrDefault(blockPos, 0L) > 1000) {
            updatePokemonCache(world, blockPos, tethers);
            lastUpdateTimes.put(blockPos, currentTime);
            lastUpdateTime = currentTime;
        }

        // Station Center Point (X, Y, Z)
        class_243 center = new class_243(blockPos.method_10263() + 0.5, blockPos.method_10264() + Y_OFFSET, blockPos.method_10260() + 0.5);

        // MULTI-BLOCK OFFSET
        if (entity.method_11010().method_26204() instanceof MultiBlockStationBlock) {
            class_2350 facing = entity.method_11010().method_11654(MultiBlockStationBlock.FACING);
            // Replaces the single-block center, so wander targets and new start points use the
            // footprint center.
            center = getMultiBlockCenter(blockPos, facing);
        }

        for (StationBlockEntity.StationTethering tether : tethers) {
            StationCacheKey key = new StationCacheKey(blockPos, tether.pokemonId());
            PokemonEntity pokemon = cachedPokemonEntities.get(key);
            if (pokemon == null) continue;

            // Copy needed because center may be reassigned above, and the lambda needs an
            // effectively final variable.
            class_243 finalCenter = center;
            WanderState wander = wanderCache.computeIfAbsent(key, k -> new WanderState(finalCenter));

            // UPDATE LOGIC
            updateWanderLogic(pokemon, wander, center);

            // SYNC
            pokemon.method_23327(wander.currentPos.field_1352, wander.currentPos.field_1351, wander.currentPos.field_1350);
            pokemon.field_6012++;
            pokemon.field_5985 = true;

            matrices.method_22903();

            // Translate relative to the block origin
            double xRel = wander.currentPos.field_1352 - blockPos.method_10263();
            double zRel = wander.currentPos.field_1350 - blockPos.method_10260();

            matrices.method_22904(xRel, 0, zRel);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(-wander.currentYaw));
            matrices.method_22905(POKEMON_SCALE, POKEMON_SCALE, POKEMON_SCALE);

            renderPokemonEntity(pokemon, matrices, vertexConsumers, light, overlay, tickDelta);
            matrices.method_22909();
        }
    }

    // Center of the multi-block footprint for the given facing
    private class_243 getMultiBlockCenter(class_2338 origin, class_2350 face) {
        double x = (double) origin.method_10263();
        double y = origin.method_10264() + Y_OFFSET;
        double z = (double) origin.method_10260();
        return switch (face) {
            case field_11043 -> new class_243(x - 0.5, y, z - 0.5);
            case field_11035 -> new class_243(x + 0.5, y, z + 0.5);
            case field_11034 -> new class_243(x + 0.5, y, z - 0.5);
            case field_11039 -> new class_243(x - 0.5, y, z + 0.5);
            default -> new class_243(x + 0.5, y, z + 0.5);
        };
    }

    private void updateWanderLogic(PokemonEntity pokemon, WanderState wander, class_243 center) {
        double distToTarget = wander.currentPos.method_1022(wander.targetPos);

        // Steps of 0.005 never land exactly on the target, so arrival means being within 0.15 of
        // it.
        if (distToTarget < 0.15) {
            if (--wander.idleTimer <= 0) {
                // Pick a new random target within 1.5 blocks of the center
                double rx = (random.nextDouble() - 0.5) * 3.0;
                double rz = (random.nextDouble() - 0.5) * 3.0;
                wander.targetPos = new class_243(center.field_1352 + rx, center.field_1351, center.field_1350 + rz);
                // Idle time is 100 to 399 render calls. A cry plays each time a new target is
                // picked.
                wander.idleTimer = 100 + random.nextInt(300);
                pokemon.cry();
            }
        } else {
            // The vector is never zero here, since this branch runs only when the distance is at
            // least 0.15.
            class_243 dir = wander.targetPos.method_1020(wander.currentPos).method_1029();
            wander.currentPos = wander.currentPos.method_1019(dir.method_1021(MOVE_SPEED));
            // Yaw in degrees, offset by 90. Example: moving along +z gives atan2(1, 0) = 90°, so
            // yaw 0; moving along +x gives 0 − 90 = −90.
            float targetYaw = (float) (Math.atan2(dir.field_1350, dir.field_1352) * (180.0 / Math.PI)) - 90.0f;
            wander.currentYaw = lerpAngle(wander.currentYaw, targetYaw, ROTATION_SPEED);
        }
    }

    /**
     * Example: start 170, end −170: ((−340 + 180) % 360 + 360) % 360 − 180 = 20, so the turn goes
     * +20 × pct across the ±180 seam, not −340. The result is not wrapped and may leave [−180,
     * 180).
     */
    private float lerpAngle(float start, float end, float pct) {
        // Wrap to [-180, 180) so the turn takes the shortest way
        float diff = ((end - start + 180.0f) % 360.0f + 360.0f) % 360.0f - 180.0f;
        return start + diff * pct;
    }

    private void updatePokemonCache(class_1937 world, class_2338 pos, List<StationBlockEntity.StationTethering> tethers) {
        // Only keys at this position are pruned; other stations' entries are untouched. A wander
        // state is removed together with its entity, so a returning tether starts again at the
        // center.
        cachedPokemonEntities.keySet().removeIf(k -> k.pos().equals(pos) && tethers.stream().noneMatch(t -> t.pokemonId().equals(k.pokemonUuid())));
        wanderCache.keySet().removeIf(k -> k.pos().equals(pos) && tethers.stream().noneMatch(t -> t.pokemonId().equals(k.pokemonUuid())));
        for (StationBlockEntity.StationTethering t : tethers) {
            StationCacheKey key = new StationCacheKey(pos, t.pokemonId());
            if (!cachedPokemonEntities.containsKey(key)) {
                try {
                    Pokemon p = new Pokemon();
                    p.setUuid(t.pokemonId());
                    // An unknown species makes requireNonNull throw. The catch below logs it and
                    // stores nothing, so the next refresh, at least 1000 ms later, retries and
                    // logs again.
                    p.setSpecies(Objects.requireNonNull(PokemonSpecies.getByIdentifier(class_2960.method_60654(t.species()))));
                    // Aspects are split on commas without trimming, so spaces stay part of each
                    // aspect name.
                    if (t.aspects() != null && !t.aspects().isEmpty()) p.setForcedAspects(new HashSet<>(Arrays.asList(t.aspects().split(","))));
                    PokemonEntity pe = new PokemonEntity(world, p, CobblemonEntities.POKEMON);
                    pe.method_5977(true); pe.field_5960 = true; pe.method_5684(true);
                    cachedPokemonEntities.put(key, pe);
                } catch (Exception e) { System.err.println("Failed to cache Pokemon for station at " + pos + ": " + e.getMessage()); }
            }
        }
    }

    private void renderPokemonEntity(PokemonEntity entity, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay, float tickDelta) {
        try {
            // Facing and scale are already in the matrices, so the entity is drawn with yaw 0. Any
            // exception is swallowed, so one failing Pokémon does not stop the rest or the block.
            class_897<? super PokemonEntity> renderer = class_310.method_1551().method_1561().method_3953(entity);
            if (renderer != null) renderer.method_3936(entity, 0, tickDelta, matrices, vertexConsumers, light);
        } catch (Exception ignored) {}
    }
}
