// Stand-in for Cobblemon's BattleRegistry: the running battles, found by a player taking part; the launcher's `battle` command starts and replaces them.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class BattleRegistry {

    public static final BattleRegistry INSTANCE = new BattleRegistry();

    private final Map<UUID, PokemonBattle> battles = new ConcurrentHashMap<>();

    private BattleRegistry() {
    }

    /** Starts the battle, or puts this state of it in place of the running one with its id. */
    public void startBattle(PokemonBattle battle) {
        this.battles.put(battle.getBattleId(), battle);
    }

    public void closeBattle(PokemonBattle battle) {
        battle.setEnded(true);
        this.battles.remove(battle.getBattleId());
    }

    public PokemonBattle getBattle(UUID id) {
        return this.battles.get(id);
    }

    /** The running battle one of whose actors is the player, or null. */
    public PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        for (PokemonBattle battle : this.battles.values()) {
            for (BattleSide side : new BattleSide[] {battle.getSide1(), battle.getSide2()}) {
                for (BattleActor actor : side.getActors()) {
                    if (player.method_5667().equals(actor.getUuid())) return battle;
                }
            }
        }
        return null;
    }
}
