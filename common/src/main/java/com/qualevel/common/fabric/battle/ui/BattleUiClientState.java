/*
 * The client's picture of the battle it is in, as the battle UI payloads build it: one team per
 * actor (keyed by actor id, in the order they first arrived), the turn and field info, and the
 * turn timer. A payload for another battle than the one held starts the picture afresh; a health
 * payload updates the one Pokémon it names in whichever team holds it; clear forgets the battle
 * it names. All calls come on the client thread.
 */
package com.qualevel.common.fabric.battle.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BattleUiClientState {

    private static UUID battleId;
    private static final Map<UUID, BattleUiNetwork.TeamPayload> TEAMS = new LinkedHashMap<>();
    private static BattleUiNetwork.InfoPayload info;
    private static int timerRemainingSeconds;

    private BattleUiClientState() {
    }

    public static void apply(BattleUiNetwork.TeamPayload payload) {
        enter(payload.battleId());
        TEAMS.put(payload.actorId(), payload);
    }

    public static void apply(BattleUiNetwork.InfoPayload payload) {
        enter(payload.battleId());
        info = payload;
        timerRemainingSeconds = payload.timerRemainingSeconds();
    }

    public static void apply(BattleUiNetwork.TimerPayload payload) {
        enter(payload.battleId());
        timerRemainingSeconds = payload.remainingSeconds();
    }

    public static void apply(BattleUiNetwork.HealthPayload payload) {
        enter(payload.battleId());
        for (Map.Entry<UUID, BattleUiNetwork.TeamPayload> team : TEAMS.entrySet()) {
            List<BattleUiNetwork.PokemonEntry> pokemon = new ArrayList<>(team.getValue().pokemon());
            for (int i = 0; i < pokemon.size(); i++) {
                if (pokemon.get(i).pokemonId().equals(payload.pokemonId())) {
                    pokemon.set(i, BattleUiServerSync.withHealth(pokemon.get(i), payload.hp(), payload.maxHp(), payload.flatHp()));
                    BattleUiNetwork.TeamPayload old = team.getValue();
                    team.setValue(new BattleUiNetwork.TeamPayload(old.battleId(), old.actorId(), old.sideOne(), old.actorName(), pokemon));
                    return;
                }
            }
        }
    }

    /** Forgets the battle if it is the one held; a clear for another battle changes nothing. */
    public static void clear(UUID id) {
        if (id.equals(battleId)) {
            battleId = null;
            TEAMS.clear();
            info = null;
            timerRemainingSeconds = 0;
        }
    }

    public static boolean isActive() {
        return battleId != null;
    }

    /** The teams in the order their actors first arrived. */
    public static List<BattleUiNetwork.TeamPayload> getTeams() {
        return List.copyOf(TEAMS.values());
    }

    /** Null until the first info payload of the battle. */
    public static BattleUiNetwork.InfoPayload getInfo() {
        return info;
    }

    public static int getTimerRemainingSeconds() {
        return timerRemainingSeconds;
    }

    private static void enter(UUID id) {
        if (!id.equals(battleId)) {
            if (battleId != null) clear(battleId);
            battleId = id;
        }
    }
}
