/*
 * Checks the skill rank cost curve, how prerequisites unlock a skill, and name lookup through
 * find.
 */
package com.qualevel.common.fabric.cardcollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class CardCollectionSkillTest {

    @Test
    void costsDoubleAfterRankTenAndAreClampedToTheMaximumRank() {
        // Rank 10 still costs 1 and rank 11 costs 2.
        assertEquals(1, CardCollectionSkill.costForRank(10));
        assertEquals(2, CardCollectionSkill.costForRank(11));
        // Ranks 1 to 10 at 1 each give 10, and ranks 11 to 14 at 2 each give 8, for 18 in total.
        assertEquals(18, CardCollectionSkill.costUpToRank(14));
        // Ranks past the maximum give MAX_RANK_COST, and a negative rank costs 0.
        assertEquals(CardCollectionSkill.MAX_RANK_COST, CardCollectionSkill.costUpToRank(25));
        assertEquals(0, CardCollectionSkill.costUpToRank(-3));
        assertEquals(10.0, CardCollectionSkill.PACK_RARE_CHANCE.percentAtLevel(25), 1e-9);
    }

    @Test
    void anyOnePrerequisiteAboveZeroUnlocksASkill() {
        // PACK_RARE_CHANCE passes with every rank at zero, while RAID_PARTY_IV needs
        // RAID_KEY_CHANCE above zero.
        assertTrue(CardCollectionSkill.PACK_RARE_CHANCE.prerequisitesMet(skill -> 0));
        assertFalse(CardCollectionSkill.RAID_PARTY_IV.prerequisitesMet(skill -> 0));
        assertTrue(CardCollectionSkill.RAID_PARTY_IV.prerequisitesMet(
                skill -> skill == CardCollectionSkill.RAID_KEY_CHANCE ? 1 : 0));
        // "XP_Boost" finds XP_BOOST despite the different case, and an unknown name gives an empty
        // Optional.
        assertEquals(Optional.of(CardCollectionSkill.XP_BOOST), CardCollectionSkill.find("XP_Boost"));
        assertEquals(Optional.empty(), CardCollectionSkill.find("unknown"));
    }
}
