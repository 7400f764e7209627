/*
 * Drives the station screen end to end in a launched session. start puts two Pokémon, A and B,
 * into the player's PC and places a one-block station and a multiblock station. open builds the
 * server packet that shows the PC screen for one station, and clicks on SLOT_A or SLOT_B make the
 * screen send the client-to-server lines that request builds. The tests check those lines, the
 * server's event lines, the tethers tag each station writes and the Pokémon the renderer draws.
 * Clicks run in order because each answer changes the screen's list of tethered Pokémon.
 */
package com.qualevel.common.fabric.block.station;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class StationTest {

    private static final String NS = "atlas-common-fabric:";
    private static final String PACKETS = "com.qualevel.common.fabric.block.station.packet.client.";
    private static final String A = "00000000-0000-0000-0000-00000000000a";
    private static final String B = "00000000-0000-0000-0000-00000000000b";
    /**
     * Screen clicks that select A and B, as the add requests they produce show.
     */
    private static final String SLOT_A = "click 390 200";
    private static final String SLOT_B = "click 422 200";

    /**
     * The caller owns the returned session and closes it through try-with-resources.
     */
    private static Session start() throws Exception {
        Session session = Session.start();
        session.run("pokemon pc {\"uuid\":\"" + A + "\",\"species\":{\"resourceIdentifier\":\"cobblemon:bulbasaur\"},\"level\":30}",
                "pokemon pc {\"uuid\":\"" + B + "\",\"species\":{\"resourceIdentifier\":\"cobblemon:charmander\"},\"level\":25,\"shiny\":true}",
                "place " + NS + "station 1 0 0 east", "place " + NS + "multiblock_station 0 0 2 south");
        return session;
    }

    /**
     * Builds the open packet. The tethered ids become a JSON array of pokemonId objects, with a
     * comma only before the second and later entries. For example, open("station", 4, 3, pos, A)
     * gives limit 4, tetheredPokemon [{"pokemonId":A}] and permissions 3, and a permissions of 0
     * is used later to block sending.
     */
    private static String open(String station, int limit, int permissions, String pos, String... tethered) {
        StringBuilder list = new StringBuilder();
        for (String id : tethered) {
            list.append(list.isEmpty() ? "" : ",").append("{\"pokemonId\":\"").append(id).append("\"}");
        }
        return "send " + PACKETS + "StationOpenPacket {\"stationId\":\"" + station + "\",\"limit\":" + limit + ",\"tetheredPokemon\":[" + list
                + "],\"permissions\":" + permissions + ",\"stationPos\":" + pos + "}";
    }

    /**
     * Builds the expected outgoing line for kind add, remove or remove_all. A null id leaves
     * pokemonId out, as remove_all carries only the station position.
     */
    private static String request(String kind, String pos, String id) {
        return "C2S atlas:station_" + kind + "_pokemon {\"stationPos\":" + pos + (id == null ? "" : ",\"pokemonId\":\"" + id + "\"") + "}";
    }

    private static List<String> pokemonDrawn(List<String> world) {
        return world.stream().filter(line -> line.startsWith("pokemon ")).toList();
    }

    @Test
    void theStationScreenTethersAndReleasesPokemonThatTheStationsDrawUntilTheServerTurnsThemOff() throws Exception {
        String station = "{\"x\":1,\"y\":0,\"z\":0}";
        String large = "{\"x\":0,\"y\":0,\"z\":2}";
        try (Session session = start()) {
            // Opening the station answers with the PC screen line and nothing else.
            assertEquals(List.of("screen com.cobblemon.mod.common.client.gui.pc.PCGUI"), session.run(open("station", 1, 3, station)));
            // Selecting A sends the add request, followed by the server's event for it.
            assertEquals(List.of(request("add", station, A), "event AtlasModPacketServerEvent atlas:station_add_pokemon"), session.run(SLOT_A));
            // The added packet put A on the open list: the station is full, and A is released when selected again.
            assertEquals(List.of(), session.run(SLOT_B));
            // Selecting A a second time sends remove instead of add.
            assertEquals(List.of(request("remove", station, A), "event AtlasModPacketServerEvent atlas:station_remove_pokemon"), session.run(SLOT_A));
            // With A released there is room again, so B is added.
            assertTrue(session.run(SLOT_B).contains(request("add", station, B)));
            // A shift-click sends remove_all with no pokemon id.
            assertTrue(session.run("click 422 200 0 shift").contains(request("remove_all", station, null)));
            assertTrue(session.run(SLOT_A).contains(request("add", station, A)));

            // The multiblock station, opened with limit 4, takes both B and A in the same run.
            assertTrue(session.run(open("multiblock_station", 4, 3, large), SLOT_B, SLOT_A).containsAll(List.of(request("add", large, B), request("add", large, A))));
            // Each station builds its Pokémon on its own first draw after a second has passed.
            List<String> world = session.run("tick 21", "render-world");
            // The one-block station stores only A. A's uuid ends in a, so its id is [I;0,0,0,10],
            // and its data string holds species, level 30 and Shiny:0b with the quotes escaped.
            assertTrue(world.contains("block-entity " + NS + "station 1 0 0 Block{" + NS + "station}[facing=west] {tethers:[{id:[I;0,0,0,10],"
                    + "species:\"cobblemon:bulbasaur\",shiny:0b,data:\"{UUID:[I;0,0,0,10],Species:\\\"cobblemon:bulbasaur\\\",Level:30,Shiny:0b}\"}]}"), world::toString);
            // Three Pokémon are drawn: the multiblock's shiny charmander and bulbasaur, and the
            // one-block station's bulbasaur.
            assertEquals(List.of("pokemon cobblemon:charmander shiny", "pokemon cobblemon:bulbasaur", "pokemon cobblemon:bulbasaur"), pokemonDrawn(world));

            // Turning the render state off leaves no pokemon lines in the next render.
            world = session.run("send " + PACKETS + "StationRenderStatePacket {\"enabled\":false}", "render-world");
            assertEquals(List.of(), pokemonDrawn(world));
            // The close packet takes the screen down.
            assertEquals(List.of("screen none"), session.run("send " + PACKETS + "StationClosePacket {}"));
        }
    }

    @Test
    void aFullStationRefusesAnotherPokemonAndAPlayerWithoutPermissionSendsNothing() throws Exception {
        String station = "{\"x\":1,\"y\":0,\"z\":0}";
        try (Session session = start()) {
            // Fills the one-block station with A first.
            session.run(open("station", 1, 3, station), SLOT_A);
            // The screen believes there is room, but the one-block station holds one Pokémon: the server adds none and answers nothing.
            List<String> refused = session.run(open("station", 4, 3, station, A), SLOT_B);
            // The screen still sends the add for B and the event line appears, so the refusal can
            // only be seen in the stored tag checked next.
            assertEquals(List.of("screen com.cobblemon.mod.common.client.gui.pc.PCGUI", request("add", station, B),
                    "event AtlasModPacketServerEvent atlas:station_add_pokemon"), refused);
            // The station's line still holds bulbasaur and no charmander.
            assertTrue(session.run("render-world").stream().anyMatch(line -> line.startsWith("block-entity " + NS + "station 1 0 0 ")
                    && line.contains("cobblemon:bulbasaur") && !line.contains("cobblemon:charmander")));
            // Without permissions, selecting a Pokémon sends nothing.
            assertEquals(List.of(), session.run(open("station", 4, 0, station, A), SLOT_A, SLOT_B).stream().filter(line -> line.startsWith("C2S")).toList());
        }
    }

    @Test
    void aStationOutOfReachTethersNothingAndReleasingAllLeavesAPokemonNotInThePlayersPc() throws Exception {
        String large = "{\"x\":0,\"y\":0,\"z\":2}";
        try (Session session = start()) {
            // Places a third station at x = 30 and tethers from its screen. The data command then
            // writes an eevee entry, id 12, that is not in the player's PC into the multiblock
            // station before opening that station and selecting A.
            session.run("place " + NS + "station 30 0 0 east", open("station", 1, 3, "{\"x\":30,\"y\":0,\"z\":0}"), SLOT_A,
                    "data 0 0 2 {tethers:[{id:[I;0,0,0,12],species:\"cobblemon:eevee\",shiny:0b}]}", open("multiblock_station", 4, 3, large), SLOT_A);
            // Here the shift-click is on SLOT_A's spot, and it still sends remove_all for the
            // multiblock station.
            assertTrue(session.run("click 390 200 0 shift").contains(request("remove_all", large, null)));
            List<String> world = session.run("render-world");
            // The far station at x = 30 stores an empty tethers list.
            assertTrue(world.contains("block-entity " + NS + "station 30 0 0 Block{" + NS + "station}[facing=west] {tethers:[]}"), world::toString);
            // After remove_all, the multiblock station still holds the eevee entry, and A is gone.
            assertTrue(world.contains("block-entity " + NS + "station 0 0 2 Block{" + NS + "multiblock_station}[facing=north] "
                    + "{tethers:[{id:[I;0,0,0,12],species:\"cobblemon:eevee\",shiny:0b}]}"), world::toString);
        }
    }

    @Test
    void aStationInTheWorldThePlayerTravelledToTethersThePokemonAddedThere() throws Exception {
        try (Session session = start()) {
            // The travel command runs first, then a station is placed and used, and the tether
            // must land on that station.
            session.run("travel", "place " + NS + "station 5 0 0 east", open("station", 1, 3, "{\"x\":5,\"y\":0,\"z\":0}"), SLOT_A);
            assertTrue(session.run("render-world").stream().anyMatch(line -> line.startsWith("block-entity " + NS + "station 5 0 0 ")
                    && line.contains("cobblemon:bulbasaur")));
        }
    }
}
