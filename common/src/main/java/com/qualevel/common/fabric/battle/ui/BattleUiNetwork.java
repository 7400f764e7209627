/*
 * Defines five server-to-client battle UI messages and the byte layouts used to send them. Each
 * payload record reports its type id, and each codec writes the record's fields in a fixed order
 * and reads them back in exactly that order, so encode and decode must always change together.
 * init pairs every type with its codec in the play-phase server-to-client registry and must run
 * before any of these payloads is sent; initClient then installs the client receivers. Nested
 * Pokémon, move, stat and effect entries go through shared helpers that cap list sizes and turn
 * null strings into empty ones.
 */
package com.qualevel.common.fabric.battle.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class BattleUiNetwork {
    /**
     * One limit is passed to both the string write and the string read, so both ends agree on the
     * 256 bound.
     */
    private static final int MAX_STRING = 256;
    /**
     * Each per-list cap works the same way: writeList sends at most this many entries and readList
     * reads at most this many, so a longer list is cut short rather than rejected.
     */
    private static final int MAX_EFFECTS = 16;
    private static final int MAX_MOVES = 4;
    private static final int MAX_POKEMON = 12;
    /**
     * MAX_STATS also caps a Pokémon entry's aspects list, not only its boosts.
     */
    private static final int MAX_STATS = 8;

    /**
     * Each id is paired with the codec of the same payload in init, and each payload record
     * returns its id from method_56479, so an id, a codec and a record must be kept in step.
     */
    public static final class_8710.class_9154<TeamPayload> TEAM_TYPE = new class_8710.class_9154<>(class_2960.method_60655("atlas", "battle_ui_team_v2"));
    public static final class_8710.class_9154<InfoPayload> INFO_TYPE = new class_8710.class_9154<>(class_2960.method_60655("atlas", "battle_ui_info_v3"));
    public static final class_8710.class_9154<TimerPayload> TIMER_TYPE = new class_8710.class_9154<>(class_2960.method_60655("atlas", "battle_ui_timer_v1"));
    public static final class_8710.class_9154<HealthPayload> HEALTH_TYPE = new class_8710.class_9154<>(class_2960.method_60655("atlas", "battle_ui_health_v1"));
    public static final class_8710.class_9154<ClearPayload> CLEAR_TYPE = new class_8710.class_9154<>(class_2960.method_60655("atlas", "battle_ui_clear_v2"));

    /**
     * Wire layout: battle UUID, actor UUID, the sideOne flag, actor name, then a counted list of
     * at most 12 Pokémon entries.
     */
    public static final class_9139<class_9129, TeamPayload> TEAM_CODEC = new class_9139<>() {
        @Override
        public TeamPayload decode(class_9129 buf) {
            UUID battleId = buf.method_10790();
            UUID actorId = buf.method_10790();
            boolean sideOne = buf.readBoolean();
            String actorName = readString(buf);
            List<PokemonEntry> pokemon = readList(buf, MAX_POKEMON, BattleUiNetwork::readPokemon);
            return new TeamPayload(battleId, actorId, sideOne, actorName, pokemon);
        }

        @Override
        public void encode(class_9129 buf, TeamPayload payload) {
            buf.method_10797(payload.battleId());
            buf.method_10797(payload.actorId());
            buf.method_52964(payload.sideOne());
            writeString(buf, payload.actorName());
            writeList(buf, payload.pokemon(), MAX_POKEMON, BattleUiNetwork::writePokemon);
        }
    };

    /**
     * Weather, terrain and room are always written as full effect entries even when unused; a
     * blank id is what marks a slot as empty, through EffectEntry.active.
     */
    public static final class_9139<class_9129, InfoPayload> INFO_CODEC = new class_9139<>() {
        @Override
        public InfoPayload decode(class_9129 buf) {
            UUID battleId = buf.method_10790();
            int turn = buf.method_10816();
            EffectEntry weather = readEffect(buf);
            EffectEntry terrain = readEffect(buf);
            EffectEntry room = readEffect(buf);
            List<EffectEntry> sideOneEffects = readList(buf, MAX_EFFECTS, BattleUiNetwork::readEffect);
            List<EffectEntry> sideTwoEffects = readList(buf, MAX_EFFECTS, BattleUiNetwork::readEffect);
            // The timer value is read only after both side lists, so any mismatch in list layout
            // shifts this field as well.
            int timerRemainingSeconds = buf.method_10816();
            return new InfoPayload(battleId, turn, weather, terrain, room, sideOneEffects, sideTwoEffects, timerRemainingSeconds);
        }

        @Override
        public void encode(class_9129 buf, InfoPayload payload) {
            buf.method_10797(payload.battleId());
            buf.method_10804(payload.turn());
            writeEffect(buf, payload.weather());
            writeEffect(buf, payload.terrain());
            writeEffect(buf, payload.room());
            writeList(buf, payload.sideOneEffects(), MAX_EFFECTS, BattleUiNetwork::writeEffect);
            writeList(buf, payload.sideTwoEffects(), MAX_EFFECTS, BattleUiNetwork::writeEffect);
            buf.method_10804(payload.timerRemainingSeconds());
        }
    };

    /**
     * Carries only the battle UUID and the remaining seconds, so the timer can be updated without
     * resending the whole info payload.
     */
    public static final class_9139<class_9129, TimerPayload> TIMER_CODEC = new class_9139<>() {
        @Override
        public TimerPayload decode(class_9129 buf) {
            return new TimerPayload(buf.method_10790(), buf.method_10816());
        }

        @Override
        public void encode(class_9129 buf, TimerPayload payload) {
            buf.method_10797(payload.battleId());
            buf.method_10804(payload.remainingSeconds());
        }
    };

    /**
     * Carries only the battle UUID; the client receiver passes it to the clear call instead of the
     * full payload.
     */
    public static final class_9139<class_9129, ClearPayload> CLEAR_CODEC = new class_9139<>() {
        @Override
        public ClearPayload decode(class_9129 buf) {
            return new ClearPayload(buf.method_10790());
        }

        @Override
        public void encode(class_9129 buf, ClearPayload payload) {
            buf.method_10797(payload.battleId());
        }
    };

    /**
     * The two UUIDs are read as battle, then Pokémon, matching encode; swapping either side would
     * attach health to the wrong ids without any error.
     */
    public static final class_9139<class_9129, HealthPayload> HEALTH_CODEC = new class_9139<>() {
        @Override
        public HealthPayload decode(class_9129 buf) {
            return new HealthPayload(
                buf.method_10790(),
                buf.method_10790(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readBoolean()
            );
        }

        @Override
        public void encode(class_9129 buf, HealthPayload payload) {
            buf.method_10797(payload.battleId());
            buf.method_10797(payload.pokemonId());
            buf.method_52941(payload.hp());
            buf.method_52941(payload.maxHp());
            buf.method_52964(payload.flatHp());
        }
    };

    private BattleUiNetwork() {
    }

    /**
     * Each type must be registered with its own codec before a payload of that type is sent to a
     * client.
     */
    public static void init() {
        PayloadTypeRegistry.playS2C().register(TEAM_TYPE, TEAM_CODEC);
        PayloadTypeRegistry.playS2C().register(INFO_TYPE, INFO_CODEC);
        PayloadTypeRegistry.playS2C().register(TIMER_TYPE, TIMER_CODEC);
        PayloadTypeRegistry.playS2C().register(HEALTH_TYPE, HEALTH_CODEC);
        PayloadTypeRegistry.playS2C().register(CLEAR_TYPE, CLEAR_CODEC);
    }

    /**
     * Delegates to BattleUiNetworkClient, which is marked for the client environment, so this
     * should only be called on the client.
     */
    public static void initClient() {
        BattleUiNetworkClient.registerClientReceivers();
    }

    /**
     * Reads fields in exactly the order writePokemon writes them, ending with the three capped
     * lists; one field out of place makes every later field decode from the wrong bytes.
     */
    private static PokemonEntry readPokemon(class_9129 buf) {
        UUID pokemonId = buf.method_10790();
        String displayName = readString(buf);
        String species = readString(buf);
        String speciesId = readString(buf);
        String form = readString(buf);
        int level = buf.method_10816();
        String gender = readString(buf);
        String primaryType = readString(buf);
        String secondaryType = readString(buf);
        // hp and maxHp travel as floats, with flatHp sent as a separate flag right after them.
        float hp = buf.readFloat();
        float maxHp = buf.readFloat();
        boolean flatHp = buf.readBoolean();
        String status = readString(buf);
        String ability = readString(buf);
        String heldItem = readString(buf);
        int speed = buf.method_10816();
        boolean active = buf.readBoolean();
        boolean fainted = buf.readBoolean();
        boolean revealed = buf.readBoolean();
        // Aspects are read as plain strings and capped at MAX_STATS, the same cap writePokemon
        // uses for them.
        List<String> aspects = readList(buf, MAX_STATS, BattleUiNetwork::readString);
        List<MoveEntry> moves = readList(buf, MAX_MOVES, BattleUiNetwork::readMove);
        List<StatEntry> boosts = readList(buf, MAX_STATS, BattleUiNetwork::readStat);
        return new PokemonEntry(
                pokemonId,
                displayName,
                species,
                speciesId,
                form,
                level,
                gender,
                primaryType,
                secondaryType,
                hp,
                maxHp,
                flatHp,
                status,
                ability,
                heldItem,
                speed,
                active,
                fainted,
                revealed,
            aspects,
            moves,
            boosts
        );
    }

    /**
     * Any new field must be written here and read in readPokemon at the same position.
     */
    private static void writePokemon(class_9129 buf, PokemonEntry entry) {
        buf.method_10797(entry.pokemonId());
        writeString(buf, entry.displayName());
        writeString(buf, entry.species());
        writeString(buf, entry.speciesId());
        writeString(buf, entry.form());
        buf.method_10804(entry.level());
        writeString(buf, entry.gender());
        writeString(buf, entry.primaryType());
        writeString(buf, entry.secondaryType());
        buf.method_52941(entry.hp());
        buf.method_52941(entry.maxHp());
        buf.method_52964(entry.flatHp());
        writeString(buf, entry.status());
        writeString(buf, entry.ability());
        writeString(buf, entry.heldItem());
        buf.method_10804(entry.speed());
        buf.method_52964(entry.active());
        buf.method_52964(entry.fainted());
        buf.method_52964(entry.revealed());
        writeList(buf, entry.aspects(), MAX_STATS, BattleUiNetwork::writeString);
        writeList(buf, entry.moves(), MAX_MOVES, BattleUiNetwork::writeMove);
        writeList(buf, entry.boosts(), MAX_STATS, BattleUiNetwork::writeStat);
    }

    private static MoveEntry readMove(class_9129 buf) {
        // Relies on Java's left-to-right argument evaluation: the strings are read as name, then
        // type, and the ints as current PP, max PP, then times used, matching writeMove.
        return new MoveEntry(readString(buf), readString(buf), buf.method_10816(), buf.method_10816(), buf.method_10816());
    }

    private static void writeMove(class_9129 buf, MoveEntry entry) {
        writeString(buf, entry.name());
        writeString(buf, entry.type());
        buf.method_10804(entry.currentPp());
        buf.method_10804(entry.maxPp());
        buf.method_10804(entry.timesUsed());
    }

    private static StatEntry readStat(class_9129 buf) {
        // Argument order gives key, label, then stage, the same order writeStat uses.
        return new StatEntry(readString(buf), readString(buf), buf.method_10816());
    }

    private static void writeStat(class_9129 buf, StatEntry entry) {
        writeString(buf, entry.key());
        writeString(buf, entry.label());
        buf.method_10804(entry.stage());
    }

    private static EffectEntry readEffect(class_9129 buf) {
        // Also used directly for the single weather, terrain and room slots, not only inside
        // lists.
        return new EffectEntry(readString(buf), readString(buf), buf.method_10816());
    }

    private static void writeEffect(class_9129 buf, EffectEntry entry) {
        writeString(buf, entry.id());
        writeString(buf, entry.label());
        buf.method_10804(entry.turnStarted());
    }

    private static String readString(class_9129 buf) {
        return buf.method_10800(MAX_STRING);
    }

    private static void writeString(class_9129 buf, String value) {
        // A null value is sent as an empty string, so every decoded string is non-null and the
        // receiver cannot tell null from empty.
        buf.method_10788(value == null ? "" : value, MAX_STRING);
    }

    private static <T> List<T> readList(class_9129 buf, int max, Reader<T> reader) {
        // The count is capped at max before the list is allocated, so a list built here never
        // holds more than max entries; writeList never sends more than max, so both sides agree on
        // the count.
        int size = Math.min(buf.method_10816(), max);
        List<T> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(reader.read(buf));
        }
        return entries;
    }

    private static <T> void writeList(class_9129 buf, List<T> entries, int max, Writer<T> writer) {
        // A null list is sent as zero entries. Example: seven moves with max 4 send the count 4
        // and only the first four moves, and the other three are dropped.
        int size = Math.min(entries == null ? 0 : entries.size(), max);
        // The clamped size is written, not the list's real size, so the reader's loop runs once
        // for each entry that actually follows.
        buf.method_10804(size);
        for (int i = 0; i < size; i++) {
            writer.write(buf, entries.get(i));
        }
    }

    /**
     * Reader and Writer let readList and writeList take the per-element read and write methods as
     * method references.
     */
    @FunctionalInterface
    private interface Reader<T> {
        T read(class_9129 buf);
    }

    @FunctionalInterface
    private interface Writer<T> {
        void write(class_9129 buf, T value);
    }

    public record TeamPayload(UUID battleId, UUID actorId, boolean sideOne, String actorName, List<PokemonEntry> pokemon) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TEAM_TYPE;
        }
    }

    public record InfoPayload(
            UUID battleId,
            int turn,
            EffectEntry weather,
            EffectEntry terrain,
            EffectEntry room,
            List<EffectEntry> sideOneEffects,
            List<EffectEntry> sideTwoEffects,
            int timerRemainingSeconds
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return INFO_TYPE;
        }
    }

    public record TimerPayload(UUID battleId, int remainingSeconds) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TIMER_TYPE;
        }
    }

    public record HealthPayload(UUID battleId, UUID pokemonId, float hp, float maxHp, boolean flatHp) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return HEALTH_TYPE;
        }
    }

    public record ClearPayload(UUID battleId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return CLEAR_TYPE;
        }
    }

    /**
     * readPokemon passes values to this constructor by position, so reordering these components
     * means reordering that call, while the wire order is fixed separately by the read and write
     * methods.
     */
    public record PokemonEntry(
            UUID pokemonId,
            String displayName,
            String species,
            String speciesId,
            String form,
            int level,
            String gender,
            String primaryType,
            String secondaryType,
            float hp,
            float maxHp,
            boolean flatHp,
            String status,
            String ability,
            String heldItem,
            int speed,
            boolean active,
            boolean fainted,
            boolean revealed,
            List<String> aspects,
            List<MoveEntry> moves,
            List<StatEntry> boosts
    ) {
    }

    public record MoveEntry(String name, String type, int currentPp, int maxPp, int timesUsed) {
    }

    public record StatEntry(String key, String label, int stage) {
    }

    public record EffectEntry(String id, String label, int turnStarted) {
        /**
         * A null or blank id counts as no effect; because writeString sends null as an empty
         * string, a slot written with a null id arrives inactive.
         */
        public boolean active() {
            return id != null && !id.isBlank();
        }
    }
}
