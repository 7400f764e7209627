package com.qualevel.common.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import launcher.Session;

import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

class AtlasStartTest {

    /** Every payload id that the mod's classes declare, read from the compiled classes. */
    private static Set<String> declaredPayloadIds() throws Exception {
        Path classes = Path.of(AtlasMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Set<String> ids = new TreeSet<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                for (Field field : Class.forName(name, false, AtlasStartTest.class.getClassLoader()).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == class_8710.class_9154.class) {
                        field.setAccessible(true);
                        ids.add(((class_8710.class_9154<?>) field.get(null)).comp_2242().toString());
                    }
                }
            }
        }
        return ids;
    }

    private static Set<String> ids(List<String> lines, String prefix) {
        return new TreeSet<>(lines.stream().filter(line -> line.startsWith(prefix)).map(line -> line.substring(prefix.length())).toList());
    }

    @Test
    void theStartRegistersEveryPayloadTypeTheReceiversOfTheClientAndTheServerAndItsHooks() throws Exception {
        try (Session session = Session.start()) {
            List<String> registered = session.run("registered");
            Set<String> s2c = ids(registered, "type S2C ");
            Set<String> both = new TreeSet<>(s2c);
            both.addAll(ids(registered, "type C2S "));
            assertEquals(declaredPayloadIds(), both);

            // Only the GoCatch flag and the possession move playback have no reader on the client (absent from the first commit).
            s2c.removeAll(ids(registered, "receiver client "));
            assertEquals(Set.of("atlas_gocatch:flag", "atlas_possession:play_move"), s2c);
            assertEquals(Set.of("atlas:input_text_payload", "atlas:npc_editor_action", "atlas:pokemon_cosmetic", "atlas:seal_pokemon",
                    "atlas:bulk_seal_pokemon", "atlas:duplicate_pc_pokemon", "atlas:station_add_pokemon", "atlas:station_remove_pokemon",
                    "atlas:station_remove_all_pokemon"), ids(registered, "receiver server "));

            // The HUD: Cobblemon's party overlay, the hub's widgets, the HUD texts, the battle overlay, the raid bar, the throw
            // quality and the possession HUD; the hub decorates screens; the hub and the possession HUD tick; the client-verify
            // mod joins; it, the hub and the packet listener forget on leaving; the battle sync runs on the server's tick.
            assertTrue(registered.containsAll(List.of("channel atlas:client-verify", "entity-renderer atlas-common-fabric:safari_meteor",
                    "listeners HudRenderCallback 7", "listeners ScreenEvents.AFTER_INIT 1", "listeners ClientTickEvents.END_CLIENT_TICK 2",
                    "listeners ClientPlayConnectionEvents.JOIN 1", "listeners ClientPlayConnectionEvents.DISCONNECT 3",
                    "listeners ServerTickEvents.END_SERVER_TICK 1")), registered::toString);
        }
    }
}
