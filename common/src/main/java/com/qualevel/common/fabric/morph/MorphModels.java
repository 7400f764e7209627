/*
 * The morph data the server syncs: one progress snapshot per morph species (unlock, level,
 * experience, points spent on each stat and the equipped moves) and one snapshot of the defense
 * event. MorphNetwork's codecs build them field by field in the order of their components.
 */
package com.qualevel.common.fabric.morph;

import java.util.List;

public final class MorphModels {

    private MorphModels() {
    }

    public record MorphProgressSnapshot(
            String speciesId,
            boolean unlocked,
            int level,
            int experience,
            int attackDamagePoints,
            int defensePoints,
            int healthPoints,
            int attackSpeedPoints,
            int speedPoints,
            List<String> equippedMoves
    ) {
    }

    /**
     * nextEventAt is the wall-clock time in milliseconds of the defense's next event.
     */
    public record DefenseSnapshot(
            boolean active,
            int wave,
            int totalWaves,
            int enemiesRemaining,
            int baseIntegrity,
            long nextEventAt,
            String status
    ) {
    }
}
