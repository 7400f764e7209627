/*
 * Draws a station block through its GeckoLib model, then draws each tethered Pokémon as a small
 * client-only entity that wanders around the station's platform. At most once per second per
 * station, a render call prunes stale cache entries and rebuilds entities whose tether data
 * changed. Every frame, each cached entity has its wander state stepped, its animation advanced by
 * world ticks, and its position, yaw and pose copied onto it before it is handed to its own entity
 * renderer.
 * Four maps keyed by station position and Pokémon UUID hold the entity, wander state, data
 * signature and last animated tick, and all four are pruned and cleared together.
 */
package com.qualevel.common.fabric.block.station.render;

import com.qualevel.common.fabric.block.station.block.MultiBlockStationBlock;
import com.qualevel.common.fabric.block.station.client.StationRenderClientState;
import com.qualevel.common.fabric.block.station.entity.StationBlockEntity;
import com.qualevel.common.fabric.block.station.model.StationBlockModel;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2522;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class StationBlockEntityRenderer extends GeoBlockRenderer<StationBlockEntity> {
    
    // --- Configuration ---
    private static final float POKEMON_SCALE = 0.15f; // Adjust to fit the station
    /**
     * Distance moved per render call, so a 1.5 block walk takes about 300 frames.
     */
    private static final float MOVE_SPEED = 0.005f;   // Movement speed per frame
    private static final float ROTATION_SPEED = 0.08f; // Rotation interpolation
    private static final double Y_OFFSET = 0.0;       // Height above platform
    /**
     * Squared, so Pokémon are drawn only when the camera is within 8 blocks of the block centre.
     */
    private static final double POKEMON_RENDER_DIST_SQ = 64.0;
    /**
     * Entries for other stations survive pruning while the camera stays within 32 blocks (1024
     * squared) of their block centre.
     */
    private static final double POKEMON_CACHE_RETENTION_DIST_SQ = 32.0 * 32.0;
    
    /**
     * Identifies one tethered Pokémon at one station, so the same Pokémon tethered at two
     * positions gets separate entities and wander states.
     */
    private record StationCacheKey(class_2338 pos, UUID pokemonUuid) {}

    // --- State Management ---
    private static class WanderState {
        class_243 currentPos;
        class_243 targetPos;
        float currentYaw;
        int idleTimer = 0;
        
        WanderState(class_243 startPos) {
            this.currentPos = startPos;
            this.targetPos = startPos;
        }
        
        /**
         * Uses the same 0.15 arrival threshold as updateWanderLogic, so walking and arriving agree
         * on when motion stops.
         */
        boolean isMoving() {
            return currentPos.method_1022(targetPos) > 0.15;
        }
    }
    
    /**
     * These four maps share one key set in practice: prunePokemonCaches and clearPokemonCaches
     * always apply the same rule to all of them.
     */
    private final Map<StationCacheKey, PokemonEntity> cachedPokemonEntities = new HashMap<>();
    private final Map<StationCacheKey, WanderState> wanderCache = new HashMap<>();
    private final Map<StationCacheKey, String> pokemonCacheSignatures = new HashMap<>();
    private final Map<StationCacheKey, Long> pokemonAnimationTicks = new HashMap<>();
    /**
     * Keyed by entity class, so the entity renderer is looked up once per class and reused for
     * every station.
     */
    private final Map<Class<? extends class_1297>, class_897<?>> rendererCache = new HashMap<>();
    private final Random random = new Random();
    /**
     * One timestamp per station position, so each station runs its own prune and rebuild at most
     * once per second.
     */
    private final Map<class_2338, Long> lastUpdateTimes = new HashMap<>();
    
    private static final Set<StationBlockEntityRenderer> LIVE_RENDERERS = Collections.newSetFromMap(new WeakHashMap<>());
    
    static {
        // Register disconnect listener once to clear caches of every live renderer
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Cached entities hold a world reference, so the caches are emptied when the client
            // leaves a server and are rebuilt on the next update pass.
            for (StationBlockEntityRenderer renderer : LIVE_RENDERERS) {
                renderer.clearPokemonCaches();
            }
        });
    }
    
    public StationBlockEntityRenderer() {
        super(new StationBlockModel());
        
        LIVE_RENDERERS.add(this);
    }
    
    @Override
    public void method_3569(@NotNull StationBlockEntity blockEntity, float tickDelta, class_4587 matrices,
                      class_4597 vertexConsumers, int packedLight, int packedOverlay) {
        class_2680 blockState = blockEntity.method_11010();
        
        // Multiblock stations wrap the model render in a save and restore of the matrix stack so
        // the Pokémon below are drawn from the block's own origin.
        if (blockState.method_26204() instanceof MultiBlockStationBlock) {
            matrices.method_22903();
            super.method_3569(blockEntity, tickDelta, matrices, vertexConsumers, packedLight, packedOverlay);
            matrices.method_22909();
        } else {
            super.method_3569(blockEntity, tickDelta, matrices, vertexConsumers, packedLight, packedOverlay);
        }
        renderTetheredPokemon(blockEntity, tickDelta, matrices, vertexConsumers, packedLight, packedOverlay);
    }
    
    private void renderTetheredPokemon(StationBlockEntity blockEntity, float tickDelta, class_4587 matrices, 
                                      class_4597 vertexConsumers, int packedLight, int packedOverlay) {
        class_1937 world = blockEntity.method_10997();
        // Returns unless the world exists and its field_9236 flag is set, so the fake entities are
        // only built from the client-side world.
        if (world == null || !world.field_9236) return;
        if (!StationRenderClientState.isStationPokemonRenderingEnabled()) return;
        
        class_2338 blockPos = blockEntity.method_11016();
        List<StationBlockEntity.StationTethering> tethers = blockEntity.getTetheredPokemon();
        Set<UUID> tetheredIds = collectTetheredIds(tethers);
        class_310 mc = class_310.method_1551();
        // A null camera position counts as within range, and it also keeps other stations' cache
        // entries from being dropped by distance.
        class_243 cameraPos = mc.field_1773 != null && mc.field_1773.method_19418() != null ? mc.field_1773.method_19418().method_19326() : null;
        boolean withinRenderDistance = cameraPos == null || distanceToCenterSq(blockPos, cameraPos) <= POKEMON_RENDER_DIST_SQ;
        
        // Periodic updates (1 second)
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTimes.getOrDefault(blockPos, 0L) > 1000) {
            // Pruning runs even when out of range or when the tether list is empty, which is how
            // entries for released Pokémon are removed.
            prunePokemonCaches(blockPos, tetheredIds, cameraPos);
            if (!tethers.isEmpty() && withinRenderDistance) {
                updatePokemonCache(world, blockPos, tethers);
            }
            lastUpdateTimes.put(blockPos, currentTime);
        }
        
        // Entities not yet built stay absent until the next once-per-second pass.
        if (tethers.isEmpty() || !withinRenderDistance) {
            return;
        }
        
        // Platform Center Calculation
        class_243 center = new class_243(blockPos.method_10263() + 0.5, blockPos.method_10264() + Y_OFFSET, blockPos.method_10260() + 0.5);
        // A multiblock station's platform centre lies on a block corner chosen by its facing,
        // replacing the single-block centre set just above.
        if (blockEntity.method_11010().method_26204() instanceof MultiBlockStationBlock) {
            class_2350 facing = blockEntity.method_11010().method_11654(MultiBlockStationBlock.FACING);
            center = getMultiBlockCenter(blockPos, facing);
        }

        for (StationBlockEntity.StationTethering tether : tethers) {
            StationCacheKey key = new StationCacheKey(blockPos, tether.pokemonId());
            PokemonEntity pokemonEntity = cachedPokemonEntities.get(key);
            // No entity yet means the first update pass hasn't run or buildPokemon failed, so this
            // Pokémon is skipped this frame.
            if (pokemonEntity == null) continue;
            
            final class_243 finalCenter = center;
            // Wander starts at the platform centre and persists across frames until pruned.
            WanderState wanderState = wanderCache.computeIfAbsent(key, k -> new WanderState(finalCenter));
            
            // Update Movement Logic
            updateWanderLogic(pokemonEntity, wanderState, center);
            class_243 previousPos = new class_243(pokemonEntity.method_23317(), pokemonEntity.method_23318(), pokemonEntity.method_23321());
            advanceAnimation(world, key, pokemonEntity, wanderState);
            pokemonEntity.field_6014 = previousPos.field_1352;
            pokemonEntity.field_6036 = previousPos.field_1351;
            pokemonEntity.field_5969 = previousPos.field_1350;
            pokemonEntity.method_23327(wanderState.currentPos.field_1352, wanderState.currentPos.field_1351, wanderState.currentPos.field_1350);
            float renderYaw = wanderState.currentYaw;
            boolean moving = wanderState.isMoving();
            
            // Every yaw setter and field gets the same wander yaw, and the two following writes
            // zero the pitch values, so the model faces its walking direction.
            pokemonEntity.method_36456(renderYaw);
            pokemonEntity.method_5847(renderYaw);
            pokemonEntity.method_5636(renderYaw);
            pokemonEntity.field_5982 = renderYaw;
            pokemonEntity.field_6259 = renderYaw;
            pokemonEntity.field_6220 = renderYaw;
            pokemonEntity.method_36457(0);
            pokemonEntity.field_6004 = 0;
            pokemonEntity.method_18799(wanderState.currentPos.method_1020(previousPos));
            pokemonEntity.setPokemonWalking(moving);
            pokemonEntity.setPokemonFlying(false);
            // The pose written here follows isMoving, switching the model between walking and
            // standing animations.
            pokemonEntity.method_5841().method_12778(
                    PokemonEntity.getPOSE_TYPE(),
                    moving ? PoseType.WALK : PoseType.STAND
            );
            
            // Render
            matrices.method_22903();
            
            // Translate to entity position (relative to the block)
            double xRel = wanderState.currentPos.field_1352 - blockPos.method_10263();
            // Offsets are relative to the block's integer origin because the matrices are already
            // placed there; for a single block the base values are 0.5 and Y_OFFSET.
            double yRel = wanderState.currentPos.field_1351 - blockPos.method_10264(); // Should usually be small (approx center)
            double zRel = wanderState.currentPos.field_1350 - blockPos.method_10260();
            
            // Hover slightly above the center
            matrices.method_22904(xRel, yRel + 0.08, zRel);
            
            // Scale down the model
            matrices.method_22905(POKEMON_SCALE, POKEMON_SCALE, POKEMON_SCALE);
            
            // The matrices are restored after each Pokémon so its translation and scale don't
            // carry over to the next one.
            renderPokemonEntity(pokemonEntity, renderYaw, matrices, vertexConsumers, packedLight, packedOverlay, tickDelta);
            matrices.method_22909();
        }
    }
    
    /**
     * Shifts half a block from the origin toward the corner chosen by facing; for the first case,
     * origin (10, 64, 20) gives (9.5, 64, 19.5), and unmatched facings use the same offset as the
     * second case.
     */
    private class_243 getMultiBlockCenter(class_2338 origin, class_2350 facing) {
        double x = origin.method_10263();
        double y = origin.method_10264() + Y_OFFSET;
        double z = origin.method_10260();
        
        return switch (facing) {
            case field_11043 -> new class_243(x - 0.5, y, z - 0.5);
            case field_11035 -> new class_243(x + 0.5, y, z + 0.5);
            case field_11034 -> new class_243(x + 0.5, y, z - 0.5);
            case field_11039 -> new class_243(x - 0.5, y, z + 0.5);
            default          -> new class_243(x + 0.5, y, z + 0.5);
        };
    }
    
    /**
     * Steps one frame of a wait-then-walk cycle: while within 0.15 of the target it counts
     * idleTimer down, then picks a new target, and otherwise it walks MOVE_SPEED toward the target
     * while turning smoothly.
     */
    private void updateWanderLogic(PokemonEntity pokemonEntity, WanderState state, class_243 center) {
        // Check if reached target
        double distToTarget = state.currentPos.method_1022(state.targetPos);
        
        // idleTimer starts at 0, so the first call after creation picks a target immediately.
        if (distToTarget < 0.15) {
            // Idle logic
            state.idleTimer--;
            if (state.idleTimer <= 0) {
                // Pick new target
                double rx = (random.nextDouble() - 0.5) * 3.0; // +/- 1.5 blocks
                double rz = (random.nextDouble() - 0.5) * 3.0;
                
                state.targetPos = new class_243(center.field_1352 + rx, center.field_1351, center.field_1350 + rz);
                
                // Counted in render calls, between 100 and 399, so real wait time depends on frame
                // rate.
                state.idleTimer = 100 + random.nextInt(300); // Frames to wait before next move
                
                // Calculate yaw to face target
                class_243 dir = state.targetPos.method_1020(state.currentPos);
                // A target almost on top of the current position has no usable direction, so the
                // previous yaw is kept.
                if (dir.method_1027() > 0.000001) {
                    // The atan2 angle is shifted by 90 degrees: a direction of +z gives 0 and a
                    // direction of +x gives -90.
                    float targetYaw = (float) (Math.atan2(dir.field_1350, dir.field_1352) * (180 / Math.PI)) - 90;
                    state.currentYaw = targetYaw;
                }
            }
        } else {
            // Move towards target
            class_243 dir = state.targetPos.method_1020(state.currentPos).method_1029();
            // Each step has fixed length, so the walker can overshoot by at most 0.005, which
            // stays inside the 0.15 arrival radius.
            state.currentPos = state.currentPos.method_1019(dir.method_1021(MOVE_SPEED)); // Move
            
            // Rotate towards target (Smooth Lerp)
            // Calculate target yaw
             float targetYaw = (float) (Math.atan2(dir.field_1350, dir.field_1352) * (180 / Math.PI)) - 90;
             
             // Turns 8 percent of the remaining angle each frame instead of snapping, unlike the
             // instant turn made when a new target is picked.
             state.currentYaw = lerpAngle(state.currentYaw, targetYaw, ROTATION_SPEED);
        }
    }
    
    private float lerpAngle(float start, float end, float pct) {
        // Wrap the difference into [-180, 180) so the shorter way round is taken
        float diff = ((end - start + 180) % 360 + 360) % 360 - 180;
        // Example: start 170, end -170 gives diff ((-160 % 360) + 360) % 360 - 180 = 20, so with
        // pct 0.08 the result is 171.6 instead of turning the long way.
        return start + diff * pct;
    }

    /**
     * Builds a new entity only when a tether's signature differs from the cached one, so unchanged
     * tethers keep their entity, animation and wander state.
     */
    private void updatePokemonCache(class_1937 world, class_2338 pos, List<StationBlockEntity.StationTethering> tethers) {
        for (StationBlockEntity.StationTethering tether : tethers) {
            StationCacheKey key = new StationCacheKey(pos, tether.pokemonId());
            String signature = buildSignature(tether);
            // A missing cached signature never equals the built string, so first-seen tethers are
            // always built.
            if (signature.equals(pokemonCacheSignatures.get(key))) {
                continue;
            }

            // Any failure, including an unknown species in buildPokemon, is logged and skipped,
            // and it is retried on the next pass because no signature is stored.
            try {
                Pokemon pokemon = buildPokemon(world, tether);
                if (pokemon == null) {
                    continue;
                }
                PokemonEntity pokemonEntity = new PokemonEntity(world, pokemon, CobblemonEntities.POKEMON);
                pokemonEntity.setPokemon(pokemon);
                pokemonEntity.method_5977(true);
                pokemonEntity.method_5803(true);
                pokemonEntity.field_5960 = true;
                pokemonEntity.method_5684(true);
                // The aspect set combines the Pokémon's own aspects with the tether's aspects and
                // the shiny flag, and the following flags hide the label and name.
                pokemonEntity.method_5841().method_12778(PokemonEntity.getASPECTS(), buildVisualAspects(pokemon, tether));
                pokemonEntity.method_5841().method_12778(PokemonEntity.getUNBATTLEABLE(), true);
                pokemonEntity.method_5841().method_12778(PokemonEntity.getHIDE_LABEL(), true);
                pokemonEntity.method_5841().method_12778(PokemonEntity.getSHOULD_RENDER_NAME(), false);
                suppressShinyEffects(pokemonEntity);
                
                cachedPokemonEntities.put(key, pokemonEntity);
                pokemonCacheSignatures.put(key, signature);
                // Animation starts at the current world time, so a rebuilt entity doesn't replay a
                // backlog of ticks.
                pokemonAnimationTicks.put(key, world.method_8510());
            } catch (Exception e) {
                // Failed to create Pokemon entity
                System.err.println("Failed to cache Pokemon for station at " + pos + ": " + e.getMessage());
            }
        }
    }

    private Set<UUID> collectTetheredIds(List<StationBlockEntity.StationTethering> tethers) {
        Set<UUID> tetheredIds = new HashSet<>();
        for (StationBlockEntity.StationTethering tether : tethers) {
            tetheredIds.add(tether.pokemonId());
        }
        return tetheredIds;
    }

    private void prunePokemonCaches(class_2338 pos, Set<UUID> tetheredIds, class_243 cameraPos) {
        // Each map is filtered by the same rule, so an entry removed from one map is removed from
        // the other three as well.
        cachedPokemonEntities.keySet().removeIf(key -> shouldDropCacheEntry(key, pos, tetheredIds, cameraPos));
        wanderCache.keySet().removeIf(key -> shouldDropCacheEntry(key, pos, tetheredIds, cameraPos));
        pokemonCacheSignatures.keySet().removeIf(key -> shouldDropCacheEntry(key, pos, tetheredIds, cameraPos));
        pokemonAnimationTicks.keySet().removeIf(key -> shouldDropCacheEntry(key, pos, tetheredIds, cameraPos));
    }

    /**
     * Entries for the station being drawn are dropped only if their Pokémon is no longer tethered,
     * and entries for other stations are dropped only by distance from the camera.
     */
    private boolean shouldDropCacheEntry(StationCacheKey key, class_2338 pos, Set<UUID> tetheredIds, class_243 cameraPos) {
        if (key.pos().equals(pos)) {
            return !tetheredIds.contains(key.pokemonUuid());
        }

        if (cameraPos != null) {
            return distanceToCenterSq(key.pos(), cameraPos) > POKEMON_CACHE_RETENTION_DIST_SQ;
        }

        return false;
    }

    /**
     * Measures from the block centre, adding 0.5 on each axis, to an arbitrary point and stays
     * squared to match the squared constants.
     */
    private double distanceToCenterSq(class_2338 pos, class_243 point) {
        double dx = pos.method_10263() + 0.5 - point.field_1352;
        double dy = pos.method_10264() + 0.5 - point.field_1351;
        double dz = pos.method_10260() + 0.5 - point.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    private void clearPokemonCaches() {
        cachedPokemonEntities.clear();
        wanderCache.clear();
        pokemonCacheSignatures.clear();
        pokemonAnimationTicks.clear();
    }

    private String buildSignature(StationBlockEntity.StationTethering tether) {
        // Null fields concatenate as the text "null", so a change between null and a value still
        // alters the signature.
        return tether.species() + "|" + tether.aspects() + "|" + tether.shiny() + "|" + tether.pokemonData();
    }

    private Pokemon buildPokemon(class_1937 world, StationBlockEntity.StationTethering tether) {
        // Serialized data is preferred, and if it fails to parse the method falls through to
        // building from species, shininess and aspects.
        if (tether.pokemonData() != null && !tether.pokemonData().isEmpty()) {
            try {
                Pokemon pokemon = new Pokemon();
                pokemon.loadFromNBT(world.method_30349(), class_2522.method_10718(tether.pokemonData()));
                return pokemon;
            } catch (Exception ignored) {
            }
        }

        Pokemon pokemon = new Pokemon();
        pokemon.setUuid(tether.pokemonId());
        // Throws when the species identifier is unknown, which updatePokemonCache catches and
        // logs.
        pokemon.setSpecies(Objects.requireNonNull(
                PokemonSpecies.getByIdentifier(class_2960.method_60654(tether.species()))
        ));
        pokemon.setShiny(tether.shiny());
        if (tether.aspects() != null && !tether.aspects().isEmpty()) {
            // Aspects are a comma-separated string, and duplicates collapse in the set.
            pokemon.setForcedAspects(new HashSet<>(Arrays.asList(tether.aspects().split(","))));
        }
        return pokemon;
    }

    private Set<String> buildVisualAspects(Pokemon pokemon, StationBlockEntity.StationTethering tether) {
        Set<String> aspects = new HashSet<>(pokemon.getAspects());
        if (tether.aspects() != null && !tether.aspects().isEmpty()) {
            aspects.addAll(Arrays.asList(tether.aspects().split(",")));
        }
        if (tether.shiny()) {
            aspects.add("shiny");
        }
        return aspects;
    }

    /**
     * Catches the entity's animation up with world time, capped at 5 ticks per call, so a station
     * that was off screen for a long time doesn't run hundreds of ticks at once; for example, last
     * tick 100 and world time 108 runs 5 ticks and stores 108.
     */
    private void advanceAnimation(class_1937 world, StationCacheKey key, PokemonEntity pokemonEntity, WanderState wanderState) {
        long worldTime = world.method_8510();
        long lastAnimatedTick = pokemonAnimationTicks.getOrDefault(key, worldTime);
        long ticksToAdvance = Math.max(0, Math.min(5, worldTime - lastAnimatedTick));
        if (ticksToAdvance <= 0) {
            return;
        }

        for (int i = 0; i < ticksToAdvance; i++) {
            pokemonEntity.field_6012++;
            pokemonEntity.setTicksLived(pokemonEntity.getTicksLived() + 1);
            // Each iteration advances the scheduling tracker by 0.05, one tick's worth of seconds
            // at 20 ticks per second.
            pokemonEntity.getSchedulingTracker().update(0.05f);
            pokemonEntity.setPokemonWalking(wanderState.isMoving());
            // Repeated every tick so the last shiny particle timestamp stays at the current time.
            suppressShinyEffects(pokemonEntity);
            try {
                // Delegate tick failures are swallowed so one failing tick doesn't stop the rest
                // of the catch-up loop or the frame.
                pokemonEntity.getDelegate().tick(pokemonEntity);
            } catch (Exception ignored) {
            }
        }

        pokemonAnimationTicks.put(key, worldTime);
    }

    private void suppressShinyEffects(PokemonEntity pokemonEntity) {
        // Acts only when the delegate is the client delegate; it marks the entity as already
        // shined and stamps the last shiny particle time with the current time.
        if (pokemonEntity.getDelegate() instanceof PokemonClientDelegate delegate) {
            delegate.setShined(true);
            delegate.setLastShinyParticle(System.currentTimeMillis());
        }
    }

    private void renderPokemonEntity(PokemonEntity entity, float yaw, class_4587 matrices, 
                                    class_4597 vertexConsumers, int light, int overlay, float tickDelta) {
        try {
            // The renderer comes from the client's entity render dispatcher for this entity, and
            // the cast is unchecked because the cache stores renderers by wildcard type.
            class_897<PokemonEntity> renderer = (class_897<PokemonEntity>) rendererCache
                    .computeIfAbsent(entity.getClass(), cls ->
                        class_310.method_1551().method_1561().method_3953(entity)
                    );
            if (renderer != null) {
                // Exceptions from lookup or drawing are swallowed, so a failing Pokémon is simply
                // not drawn that frame while the block and other Pokémon still render.
                renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
            }
        } catch (Exception ignored) {
            // Pokemon rendering failed
        }
    }
}
