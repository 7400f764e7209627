/*
 * Tests the battle UI team codec and the client state that payloads update. The codec test checks
 * that nested lists are cut to their caps and that null texts arrive as "". The state test applies
 * team, health and timer payloads to BattleUiClientState's static state and checks its teams,
 * timer and active flag. Because that state is static, the second test relies on the new battle id
 * to start fresh.
 */
package com.qualevel.common.fabric.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.battle.ui.BattleUiClientState;
import com.qualevel.common.fabric.battle.ui.BattleUiNetwork;
import com.qualevel.common.fabric.battle.ui.BattleUiNetwork.MoveEntry;
import com.qualevel.common.fabric.battle.ui.BattleUiNetwork.PokemonEntry;
import com.qualevel.common.fabric.battle.ui.BattleUiNetwork.StatEntry;
import com.qualevel.common.fabric.battle.ui.BattleUiNetwork.TeamPayload;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class BattleUiNetworkTest {

    private static final UUID BATTLE = new UUID(0, 1);
    private static final UUID ACTOR = new UUID(0, 2);
    private static final UUID PIKACHU = new UUID(0, 3);

    /**
     * The fifth argument, the form, is null so the codec test can see it arrive as "". Each entry
     * gets one speed boost of -1.
     */
    private static PokemonEntry pikachu(List<String> aspects, List<MoveEntry> moves) {
        return new PokemonEntry(PIKACHU, "Pikachu", "Pikachu", "cobblemon:pikachu", null, 50, "MALE", "electric", "", 30.0F, 35.0F, true,
                "par", "static", "", 90, true, false, true, aspects, moves, List.of(new StatEntry("spe", "Spe", -1)));
    }

    @Test
    void aTeamKeepsItsNestedEntriesUpToTheirCapsAndNullTextArrivesEmpty() {
        List<MoveEntry> moves = Collections.nCopies(5, new MoveEntry("tackle", "normal", 30, 35, 2));
        // Nine aspects and five moves are each above the codec's caps, and the actor name is null.
        TeamPayload sent = new TeamPayload(BATTLE, ACTOR, true, null, List.of(pikachu(Collections.nCopies(9, "shiny"), moves)));
        class_9129 buf = new class_9129(Unpooled.buffer());
        BattleUiNetwork.TEAM_CODEC.encode(buf, sent);
        TeamPayload received = BattleUiNetwork.TEAM_CODEC.decode(buf);

        // No bytes are left over, so encode and decode agree even when they drop entries.
        assertEquals(0, buf.readableBytes());
        assertEquals("", received.actorName());
        PokemonEntry entry = received.pokemon().get(0);
        assertEquals("", entry.form());
        // Nine aspects were sent, and only the first eight arrive.
        assertEquals(8, entry.aspects().size());
        // Moves keep their order, and only the first four of the five survive.
        assertEquals(moves.subList(0, 4), entry.moves());
        assertEquals(List.of(new StatEntry("spe", "Spe", -1)), entry.boosts());
        // hp and maxHp are floats and keep 30.0 and 35.0 exactly.
        assertEquals(List.of(30.0F, 35.0F), List.of(entry.hp(), entry.maxHp()));
    }

    @Test
    void theClientStateTakesHealthIntoItsTeamStartsAfreshForANewBattleAndClearsOnlyItsOwn() {
        BattleUiClientState.apply(new TeamPayload(BATTLE, ACTOR, true, "Player", List.of(pikachu(List.of(), List.of()))));
        // The health payload targets the entry by its uuid, PIKACHU, and sets 12 of 35.
        BattleUiClientState.apply(new BattleUiNetwork.HealthPayload(BATTLE, PIKACHU, 12.0F, 35.0F, true));
        assertEquals(12.0F, BattleUiClientState.getTeams().get(0).pokemon().get(0).hp());
        // Applying health replaces only the hp and leaves fields such as the ability as they were.
        assertEquals("static", BattleUiClientState.getTeams().get(0).pokemon().get(0).ability());

        // Clearing a different battle's id leaves the current battle active.
        BattleUiClientState.clear(new UUID(9, 9));
        assertTrue(BattleUiClientState.isActive());

        UUID next = new UUID(0, 4);
        // A timer payload for a new battle id drops the old teams and sets the timer to 30.
        BattleUiClientState.apply(new BattleUiNetwork.TimerPayload(next, 30));
        assertEquals(List.of(), BattleUiClientState.getTeams());
        assertEquals(30, BattleUiClientState.getTimerRemainingSeconds());
        // Clearing the current battle's id turns the state inactive and resets the timer to 0.
        BattleUiClientState.clear(next);
        assertFalse(BattleUiClientState.isActive());
        assertEquals(0, BattleUiClientState.getTimerRemainingSeconds());
    }
}
