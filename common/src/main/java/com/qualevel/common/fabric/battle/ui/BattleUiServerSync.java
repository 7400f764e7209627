/*
 * Keeps each player in a Cobblemon battle supplied with the battle UI payloads. Once a server tick
 * it builds, for every player BattleRegistry finds in a running battle, each actor's team as that
 * player may see it and the battle's info, and sends what changed since the last send: a team
 * whose only change is health goes as one health payload per Pokémon whose health changed. The
 * player's own side is shown whole with its real health; the other side shows a Pokémon only once
 * it has been in an active slot, with its health as a fraction and without its ability, item,
 * speed and moves. When the player's battle ends or another one starts, the clear payload for the
 * old battle goes first. Cobblemon battles keep no turn timer, so the info carries 0 and no timer
 * payload is sent.
 */
package com.qualevel.common.fabric.battle.ui;

import com.cobblemon.mod.common.api.battles.interpreter.BattleContext;
import com.cobblemon.mod.common.api.battles.interpreter.ContextManager;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class BattleUiServerSync {
    private static final BattleUiNetwork.EffectEntry NO_EFFECT = new BattleUiNetwork.EffectEntry("", "", 0);
    /** The side contexts the info lists for each side, in this order. */
    private static final BattleContext.Type[] SIDE_EFFECTS = {
            BattleContext.Type.HAZARD, BattleContext.Type.SCREEN, BattleContext.Type.TAILWIND, BattleContext.Type.MISC
    };

    /** What was last sent to each player, by player UUID. */
    private static final Map<UUID, Sent> SENT = new HashMap<>();
    private static boolean registered;

    private BattleUiServerSync() {
    }

    public static void registerSyncFlusher() {
        if (registered) return;
        registered = true;
        ServerTickEvents.END_SERVER_TICK.register(BattleUiServerSync::flush);
    }

    /**
     * Runs once per server tick. A player with no Sent record and no battle costs nothing; a
     * player whose battle ended or changed gets that old battle's clear before any payload of the
     * new one.
     */
    private static void flush(MinecraftServer server) {
        // The players connected this tick, used afterwards to drop the records of players who have
        // gone.
        Set<UUID> online = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            online.add(player.method_5667());
            PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
            // A battle the registry still returns after it has ended counts as no battle, so its
            // clear payload goes out this tick.
            if (battle != null && battle.getEnded()) battle = null;
            Sent sent = SENT.get(player.method_5667());
            // The record goes both when the player has left their battle and when they are now in
            // a different battle.
            if (sent != null && (battle == null || !sent.battleId.equals(battle.getBattleId()))) {
                ServerPlayNetworking.send(player, new BattleUiNetwork.ClearPayload(sent.battleId));
                SENT.remove(player.method_5667());
                sent = null;
            }
            if (battle == null) continue;
            // A fresh record holds no teams and no info, so the first flushBattle of a battle
            // sends every team and the info in full.
            if (sent == null) {
                sent = new Sent(battle.getBattleId());
                SENT.put(player.method_5667(), sent);
            }
            flushBattle(player, battle, sent);
        }
        // Players who left are forgotten, so a return starts with a full send.
        SENT.keySet().retainAll(online);
    }

    private static void flushBattle(class_3222 player, PokemonBattle battle, Sent sent) {
        // Marks as revealed every Pokémon now in an active slot on either side. The set only grows
        // for as long as this record lives, so a Pokémon that has switched out stays visible to
        // this player.
        BattleSide[] sides = {battle.getSide1(), battle.getSide2()};
        for (BattleSide side : sides) {
            for (BattleActor actor : side.getActors()) {
                for (ActiveBattlePokemon slot : actor.getActivePokemon()) {
                    if (slot.getBattlePokemon() != null) sent.revealed.add(slot.getBattlePokemon().getUuid());
                }
            }
        }
        // Matches actor UUIDs against the player's UUID. If no actor on side one matches, side
        // two's teams are built as the player's own.
        boolean viewerOnSideOne = holds(battle.getSide1(), player);
        for (BattleSide side : sides) {
            boolean sideOne = side == battle.getSide1();
            for (BattleActor actor : side.getActors()) {
                BattleUiNetwork.TeamPayload team = team(battle.getBattleId(), actor, sideOne, sideOne == viewerOnSideOne, sent.revealed);
                // Put stores the new team and returns the old one, so the record always holds the
                // latest team, whether or not anything is sent.
                BattleUiNetwork.TeamPayload last = sent.teams.put(actor.getUuid(), team);
                // Sends the whole team when it is new or when anything other than health differs,
                // such as a status, the active flag or a newly revealed Pokémon.
                if (last == null || !withoutHealth(last).equals(withoutHealth(team))) {
                    ServerPlayNetworking.send(player, team);
                    continue;
                }
                // Reaching this point means the two teams differ at most in health, so both lists
                // have the same length and order and can be paired by index. For example, a foe
                // falling from 0.5 to 0.25 sends one health payload carrying 0.25, 1.0 and false.
                for (int i = 0; i < team.pokemon().size(); i++) {
                    BattleUiNetwork.PokemonEntry now = team.pokemon().get(i);
                    if (!now.equals(last.pokemon().get(i))) {
                        ServerPlayNetworking.send(player, new BattleUiNetwork.HealthPayload(battle.getBattleId(), now.pokemonId(), now.hp(), now.maxHp(), now.flatHp()));
                    }
                }
            }
        }
        BattleUiNetwork.InfoPayload info = info(battle);
        // The record's info is null at the start, so the first info is always sent; after that it
        // is sent only when it has changed.
        if (!info.equals(sent.info)) {
            ServerPlayNetworking.send(player, info);
            sent.info = info;
        }
    }

    /**
     * True when some actor on the side has the player's UUID.
     */
    private static boolean holds(BattleSide side, class_3222 player) {
        for (BattleActor actor : side.getActors()) {
            if (player.method_5667().equals(actor.getUuid())) return true;
        }
        return false;
    }

    private static BattleUiNetwork.TeamPayload team(UUID battleId, BattleActor actor, boolean sideOne, boolean own, Set<UUID> revealed) {
        Set<UUID> active = new HashSet<>();
        for (ActiveBattlePokemon slot : actor.getActivePokemon()) {
            if (slot.getBattlePokemon() != null) active.add(slot.getBattlePokemon().getUuid());
        }
        List<BattleUiNetwork.PokemonEntry> pokemon = new ArrayList<>();
        for (BattlePokemon battlePokemon : actor.getPokemonList()) {
            // Every Pokémon of the player's own team counts as revealed; on the other side, only
            // those in the revealed set do.
            pokemon.add(entry(battlePokemon, active.contains(battlePokemon.getUuid()), own, own || revealed.contains(battlePokemon.getUuid())));
        }
        return new BattleUiNetwork.TeamPayload(battleId, actor.getUuid(), sideOne, actor.getName().getString(), pokemon);
    }

    private static BattleUiNetwork.PokemonEntry entry(BattlePokemon battlePokemon, boolean active, boolean own, boolean revealed) {
        // Fainted is worked out before the reveal check, so even a hidden Pokémon can be shown as
        // fainted.
        boolean fainted = battlePokemon.getHealth() <= 0;
        if (!revealed) {
            // A hidden entry keeps only its UUID and fainted flag; every other field is blank,
            // zero, false or empty.
            return new BattleUiNetwork.PokemonEntry(battlePokemon.getUuid(), "", "", "", "", 0, "", "", "", 0.0F, 0.0F, false,
                    "", "", "", 0, false, fainted, false, List.of(), List.of(), List.of());
        }
        Pokemon pokemon = battlePokemon.getEffectedPokemon();
        // Own health goes in points; other health goes as a fraction of 1. For example, 45 of 120
        // gives 0.375, which the overlay shows as 38%. Math.max keeps a maximum health of 0 from
        // dividing by zero.
        float hp = own ? battlePokemon.getHealth() : (float) battlePokemon.getHealth() / Math.max(1, battlePokemon.getMaxHealth());
        float maxHp = own ? battlePokemon.getMaxHealth() : 1.0F;
        // A nickname, when present, is shown in place of the species name.
        String name = pokemon.getNickname() != null ? pokemon.getNickname().getString() : pokemon.getSpecies().getName();
        // Empty when the Pokémon has no status or the status holds none.
        String status = pokemon.getStatus() == null || pokemon.getStatus().getStatus() == null ? "" : pokemon.getStatus().getStatus().getShowdownName();
        List<BattleUiNetwork.StatEntry> boosts = new ArrayList<>();
        for (Map.Entry<Stat, Integer> change : battlePokemon.getStatChanges().entrySet()) {
            if (change.getValue() != 0) {
                String key = change.getKey().getShowdownId();
                // Only non-zero stat changes are listed. The label is the showdown id with its
                // first letter capitalised, so "spa" becomes "Spa".
                boosts.add(new BattleUiNetwork.StatEntry(key, key.substring(0, 1).toUpperCase(Locale.ROOT) + key.substring(1), change.getValue()));
            }
        }
        List<BattleUiNetwork.MoveEntry> moves = new ArrayList<>();
        // Only the player's own Pokémon carry moves; on the other side the list stays empty.
        if (own) {
            for (Move move : pokemon.getMoveSet().getMoves()) {
                moves.add(new BattleUiNetwork.MoveEntry(move.getName(), move.getType().getName(), move.getCurrentPp(), move.getMaxPp(), 0));
            }
        }
        // An empty stack gives an empty item string; otherwise the item's registry id is used.
        class_1799 held = pokemon.heldItem();
        return new BattleUiNetwork.PokemonEntry(
                battlePokemon.getUuid(),
                name,
                pokemon.getSpecies().getName(),
                pokemon.getSpecies().getResourceIdentifier().toString(),
                pokemon.getForm().getName(),
                pokemon.getLevel(),
                pokemon.getGender().name(),
                pokemon.getForm().getPrimaryType().getName(),
                pokemon.getForm().getSecondaryType() == null ? "" : pokemon.getForm().getSecondaryType().getName(),
                hp,
                maxHp,
                own,
                status,
                own ? pokemon.getAbility().getName() : "",
                own && !held.method_7960() ? class_7923.field_41178.method_10221(held.method_7909()).toString() : "",
                own ? pokemon.getSpeed() : 0,
                active,
                fainted,
                true,
                List.copyOf(pokemon.getAspects()),
                moves,
                boosts
        );
    }

    private static BattleUiNetwork.InfoPayload info(PokemonBattle battle) {
        ContextManager field = battle.getContextManager();
        // Weather, terrain and room are each reduced to the first context in their collection, and
        // the timer field is always 0.
        return new BattleUiNetwork.InfoPayload(battle.getBattleId(), battle.getTurn(),
                first(field.get(BattleContext.Type.WEATHER)), first(field.get(BattleContext.Type.TERRAIN)), first(field.get(BattleContext.Type.ROOM)),
                sideEffects(battle.getSide1()), sideEffects(battle.getSide2()), 0);
    }

    private static BattleUiNetwork.EffectEntry first(Collection<BattleContext> contexts) {
        // A missing or empty collection gives NO_EFFECT, so the info's field slots are never null.
        if (contexts == null || contexts.isEmpty()) return NO_EFFECT;
        BattleContext context = contexts.iterator().next();
        // The context id fills both the id and the label of the entry.
        return new BattleUiNetwork.EffectEntry(context.getId(), context.getId(), context.getTurn());
    }

    private static List<BattleUiNetwork.EffectEntry> sideEffects(BattleSide side) {
        List<BattleUiNetwork.EffectEntry> effects = new ArrayList<>();
        // Unlike the field effects, each side lists every context of each type, grouped in the
        // order of SIDE_EFFECTS.
        for (BattleContext.Type type : SIDE_EFFECTS) {
            Collection<BattleContext> contexts = side.getContextManager().get(type);
            if (contexts == null) continue;
            for (BattleContext context : contexts) {
                effects.add(new BattleUiNetwork.EffectEntry(context.getId(), context.getId(), context.getTurn()));
            }
        }
        return effects;
    }

    /** The team with every Pokémon's health zeroed, to tell a change of health alone from any other. */
    private static BattleUiNetwork.TeamPayload withoutHealth(BattleUiNetwork.TeamPayload team) {
        List<BattleUiNetwork.PokemonEntry> pokemon = new ArrayList<>();
        // Sets hp and maxHp to zero and flatHp to false in every entry, so two teams that differ
        // only in these compare equal.
        for (BattleUiNetwork.PokemonEntry entry : team.pokemon()) pokemon.add(withHealth(entry, 0.0F, 0.0F, false));
        return new BattleUiNetwork.TeamPayload(team.battleId(), team.actorId(), team.sideOne(), team.actorName(), pokemon);
    }

    /** A copy of the entry with other health values. */
    static BattleUiNetwork.PokemonEntry withHealth(BattleUiNetwork.PokemonEntry e, float hp, float maxHp, boolean flatHp) {
        // The client state also uses this when it applies a health payload, so both ends rebuild
        // entries the same way.
        return new BattleUiNetwork.PokemonEntry(e.pokemonId(), e.displayName(), e.species(), e.speciesId(), e.form(), e.level(), e.gender(),
                e.primaryType(), e.secondaryType(), hp, maxHp, flatHp, e.status(), e.ability(), e.heldItem(), e.speed(), e.active(),
                e.fainted(), e.revealed(), e.aspects(), e.moves(), e.boosts());
    }

    /** What one player was last sent of one battle. */
    private static final class Sent {
        /**
         * The battle this record belongs to. A different battle id means the record is dropped and
         * a clear is sent.
         */
        private final UUID battleId;
        /**
         * The last team sent for each actor, by actor UUID, which is used to tell a health-only
         * change from a full one.
         */
        private final Map<UUID, BattleUiNetwork.TeamPayload> teams = new HashMap<>();
        /**
         * The UUIDs of Pokémon seen in an active slot since this record began.
         */
        private final Set<UUID> revealed = new HashSet<>();
        /**
         * The last info sent, or null before the first one.
         */
        private BattleUiNetwork.InfoPayload info;

        private Sent(UUID battleId) {
            this.battleId = battleId;
        }
    }
}
