// The launcher's host: reads each fabric.mod.json, runs the entrypoints, joins the player and runs the commands.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownUnbundler;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.PartyOverlay;
import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1299;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2540;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8646;
import net.minecraft.class_8710;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

public final class Launcher {

    public static final String PLAYER_NAME = "Player";
    public static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));

    /** Served mods on the class path for one class of theirs; booting them would take the whole game. */
    private static final Set<String> LIBRARY_MODS = LauncherMixinService.LIBRARY_MODS;

    private static Consumer<String> out = System.out::println;

    private final List<JsonObject> mods = new ArrayList<>();
    private final RecordingExclusionZones exclusionZones = new RecordingExclusionZones();
    private final int width;
    private final int height;
    private class_310 client;
    private int mouseX;
    private int mouseY;

    public Launcher(Consumer<String> sink, int width, int height) {
        out = sink;
        this.width = width;
        this.height = height;
    }

    /** Prints one line of what leaves the client. */
    public static void print(String line) {
        out.accept(line);
    }

    public void boot() throws IOException {
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (!LIBRARY_MODS.contains(mod.get("id").getAsString())) {
                    this.mods.add(mod);
                }
            }
        }
        this.client = new class_310(this.width, this.height);
        this.client.field_1687 = new class_638();
        // Cobblemon's client draws its party overlay on the HUD, and its Pokémon entities.
        PartyOverlay partyOverlay = new PartyOverlay();
        HudRenderCallback.EVENT.register(partyOverlay::render);
        EntityRendererRegistry.register(CobblemonEntities.POKEMON, PokemonRenderer::new);
        for (ModInitializer entry : this.entrypoints("main", ModInitializer.class)) {
            entry.onInitialize();
        }
        for (ClientModInitializer entry : this.entrypoints("client", ClientModInitializer.class)) {
            entry.onInitializeClient();
        }
        Connection.server = new MinecraftServer();
        // Fabric Loader runs "server" entrypoints only on a dedicated server and never alongside
        // "client" ones. Here all three kinds run in the same process, in the order main, client,
        // server, so one JVM plays both sides.
        for (DedicatedServerModInitializer entry : this.entrypoints("server", DedicatedServerModInitializer.class)) {
            entry.onInitializeServer();
        }
        // Cobblemon starts Showdown once its server starts, unbundling it first.
        new GraalShowdownUnbundler().attemptUnbundle();
        subscribeToServerEvents();
        for (REIClientPlugin entry : this.entrypoints("rei_client", REIClientPlugin.class)) {
            entry.registerExclusionZones(this.exclusionZones);
        }
        this.client.field_1724 = new class_746(PLAYER_UUID, PLAYER_NAME);
        this.client.field_1687.addPlayer(this.client.field_1724);
        Connection.serverPlayer = new class_3222(PLAYER_UUID, PLAYER_NAME);
        Connection.serverPlayer.setWorld(Connection.server.method_30002());
        Connection.server.method_3760().method_14571().add(Connection.serverPlayer);
        Connection.HANDLER.addPlayer(new GameProfile(PLAYER_UUID, PLAYER_NAME));
        this.join();
    }

    private <T> List<T> entrypoints(String kind, Class<T> type) {
        List<T> entries = new ArrayList<>();
        for (JsonObject mod : this.mods) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points == null || !points.has(kind)) {
                continue;
            }
            for (JsonElement point : points.getAsJsonArray(kind)) {
                // An entry may be a bare class name or an object, and only the object's "value" is
                // read. Its "adapter" is ignored, unlike Fabric Loader, which hands the entry to
                // the named language adapter. The name is always treated as a class name. Fabric's
                // default adapter also accepts a "Class::member" reference to a static field or
                // method.
                String name = point.isJsonObject() ? point.getAsJsonObject().get("value").getAsString() : point.getAsString();
                try {
                    // Each entrypoint class is loaded, initialised and built through its public
                    // no-argument constructor. A class without one fails the whole boot with
                    // IllegalStateException.
                    entries.add(type.cast(Class.forName(name, true, Launcher.class.getClassLoader()).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return entries;
    }

    /** Stands for the server code that acts on what AtlasModServerPacketListener posts on the common mod's event bus: prints each packet posted. */
    private static void subscribeToServerEvents() {
        ClassLoader loader = Launcher.class.getClassLoader();
        try {
            Class<?> event = Class.forName("com.qualevel.common.fabric.packet.event.AtlasModPacketServerEvent", true, loader);
            Method packet = event.getMethod("packet");
            Consumer<Object> listener = posted -> {
                try {
                    print("event " + event.getSimpleName() + " " + ((class_8710) packet.invoke(posted)).method_56479().comp_2242());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            };
            Class.forName("com.qualevel.common.event.AtlasEventBus", true, loader)
                    .getMethod("subscribe", Class.class, Consumer.class).invoke(null, event, listener);
        } catch (ClassNotFoundException noCommonMod) {
            // only the client-verify mod is on the class path
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void join() {
        this.client.setNetworkHandler(Connection.HANDLER);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(Connection.HANDLER, Connection::sendToServer, this.client);
        this.client.runTasks();
    }

    /** Runs one command line. */
    public void run(String line) throws Exception {
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return;
        }
        String[] words = trimmed.split("\\s+", 3);
        String[] args = trimmed.split("\\s+");
        class_437 screen = this.client.field_1755;
        switch (words[0]) {
            case "send" -> Connection.sendToClient((class_8710) Json.GSON.fromJson(words.length > 2 ? words[2] : "{}", this.findClass(words[1])));
            case "channel" -> Connection.sendToClient(class_2960.method_60654(words[1]), this.channelBuffer(words.length > 2 ? words[2] : ""));
            case "tick" -> {
                // A tick is 50 ms of real time: the mods' animations run on the clock.
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < count; i++) {
                    Thread.sleep(50);
                    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(Connection.server);
                    this.client.method_1574();
                    this.client.runTasks();
                }
            }
            case "mouse" -> {
                this.moveMouse(args);
                if (screen != null) {
                    screen.method_16014(this.mouseX, this.mouseY);
                }
            }
            case "click" -> {
                this.moveMouse(args);
                Input.shift = args.length > 4 && args[4].equals("shift");
                try {
                    int button = args.length > 3 ? Integer.parseInt(args[3]) : 0;
                    if (screen != null && ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, this.mouseX, this.mouseY, button)) {
                        screen.method_25402(this.mouseX, this.mouseY, button);
                    }
                } finally {
                    Input.shift = false;
                }
            }
            case "release" -> {
                this.moveMouse(args);
                int button = args.length > 3 ? Integer.parseInt(args[3]) : 0;
                if (screen != null && ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, this.mouseX, this.mouseY, button)) {
                    screen.method_25406(this.mouseX, this.mouseY, button);
                }
            }
            case "drag" -> {
                this.moveMouse(args);
                if (screen != null) {
                    screen.method_25403(this.mouseX, this.mouseY, 0, Double.parseDouble(args[3]), Double.parseDouble(args[4]));
                }
            }
            case "scroll" -> {
                this.moveMouse(args);
                double amount = Double.parseDouble(args[3]);
                if (screen != null && ScreenMouseEvents.allowMouseScroll(screen).invoker().allowMouseScroll(screen, this.mouseX, this.mouseY, 0, amount)) {
                    screen.method_25401(this.mouseX, this.mouseY, 0, amount);
                }
            }
            case "key" -> {
                int key = Integer.parseInt(args[1]);
                if (screen != null) {
                    screen.method_25404(key, 0, 0);
                } else {
                    class_304.method_1420(class_3675.method_15985(key, 0));
                    if (key == 69) {
                        // E, the inventory key, and T, the chat key, as the game binds them.
                        this.client.method_1507(new class_490(this.client.field_1724));
                    } else if (key == 84) {
                        this.client.method_1507(new class_408(""));
                    }
                }
            }
            case "type" -> {
                String text = words.length > 1 ? trimmed.substring(trimmed.indexOf(' ') + 1) : "";
                for (char c : text.toCharArray()) {
                    if (this.client.field_1755 != null) {
                        this.client.field_1755.method_25400(c, 0);
                    }
                }
            }
            case "render" -> this.render(Path.of(args[1]));
            case "place" -> World.place(args);
            case "render-world" -> World.render();
            case "data" -> World.data(args, trimmed.substring(trimmed.indexOf('{')));
            case "travel" -> World.travel();
            case "screen" -> print("screen " + (this.client.field_1755 == null ? "none" : this.client.field_1755.getClass().getName()));
            case "open" -> {
                // Opens a screen that no first-commit code opens (the ranked panels), made with its no-argument constructor.
                this.client.method_1507((class_437) this.findClass(words[1]).getConstructor().newInstance());
            }
            case "effect" -> {
                // The server gives the player one of the vanilla effects for so many ticks.
                MethodHandles.lookup().ensureInitialized(class_1294.class);
                class_1291 effect = class_7923.field_41174.method_10223(class_2960.method_60654(args[1]));
                this.client.field_1724.method_6092(new class_1293(new class_6880.class_6883<>(Objects.requireNonNull(effect, args[1])), Integer.parseInt(args[2])));
            }
            case "score" -> {
                // The server sets a holder's score in an objective, and shows that objective on the sidebar.
                class_269 scoreboard = this.client.field_1687.method_8428();
                class_266 objective = scoreboard.objective(args[1]);
                scoreboard.method_1158(class_8646.field_45157, objective);
                scoreboard.setScore(objective, args[2], Integer.parseInt(args[3]));
            }
            case "battle" -> {
                // The server starts a Cobblemon battle (Gson builds it), puts a new state of a running one in
                // its place, or with "end <id>" closes it.
                if (args[1].equals("end")) {
                    BattleRegistry.INSTANCE.closeBattle(BattleRegistry.INSTANCE.getBattle(UUID.fromString(args[2])));
                } else {
                    BattleRegistry.INSTANCE.startBattle(Json.GSON.fromJson(trimmed.substring(trimmed.indexOf(' ') + 1), PokemonBattle.class));
                }
            }
            case "pokemon" -> {
                // The server gives the player a Pokémon (Gson builds it) in the PC or the party; Cobblemon syncs its copy to the client.
                String json = trimmed.substring(trimmed.indexOf('{'));
                Pokemon copy = Json.GSON.fromJson(json, Pokemon.class);
                if (args[1].equals("pc")) {
                    PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(Connection.serverPlayer);
                    pc.add(Json.GSON.fromJson(json, Pokemon.class));
                    PCPosition position = (PCPosition) pc.get(copy.getUuid()).getStoreCoordinates().get().getPosition();
                    CobblemonClient.INSTANCE.getStorage().getPcStores().computeIfAbsent(pc.getUuid(), uuid -> new ClientPC(uuid, pc.getBoxes().size()))
                            .getBoxes().get(position.box()).getSlots().set(position.slot(), copy);
                } else {
                    List<Pokemon> party = CobblemonClient.INSTANCE.getStorage().getParty().getSlots();
                    party.set(party.indexOf(null), copy);
                }
            }
            case "registered" -> registered();
            case "join" -> this.join();
            case "disconnect" -> {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(Connection.HANDLER, this.client);
                this.client.setNetworkHandler(null);
                this.client.runTasks();
            }
            default -> throw new IllegalArgumentException("Unknown command: " + words[0]);
        }
        this.client.runTasks();
    }

    /**
     * Prints what the start registered: the payload types of each direction, the receivers of each side, the channel receivers,
     * the entity renderers, and the number of listeners of each client and server event.
     */
    private static void registered() {
        Connection.S2C.ids().forEach(id -> print("type S2C " + id));
        Connection.C2S.ids().forEach(id -> print("type C2S " + id));
        Connection.CLIENT_RECEIVERS.ids().forEach(id -> print("receiver client " + id));
        Connection.SERVER_RECEIVERS.ids().forEach(id -> print("receiver server " + id));
        Connection.CHANNEL_RECEIVERS.keySet().stream().map(class_2960::toString).sorted().forEach(id -> print("channel " + id));
        for (class_1299<?> type : class_7923.field_41177) {
            if (EntityRendererRegistry.factory(type) != null) {
                print("entity-renderer " + class_7923.field_41177.method_10221(type));
            }
        }
        print("listeners HudRenderCallback " + HudRenderCallback.EVENT.listenerCount());
        print("listeners ScreenEvents.AFTER_INIT " + ScreenEvents.AFTER_INIT.listenerCount());
        print("listeners ClientTickEvents.END_CLIENT_TICK " + ClientTickEvents.END_CLIENT_TICK.listenerCount());
        print("listeners ClientPlayConnectionEvents.JOIN " + ClientPlayConnectionEvents.JOIN.listenerCount());
        print("listeners ClientPlayConnectionEvents.DISCONNECT " + ClientPlayConnectionEvents.DISCONNECT.listenerCount());
        print("listeners ServerTickEvents.END_SERVER_TICK " + ServerTickEvents.END_SERVER_TICK.listenerCount());
    }

    private void moveMouse(String[] args) {
        this.mouseX = Integer.parseInt(args[1]);
        this.mouseY = Integer.parseInt(args[2]);
    }

    /**
     * Draws the HUD (unless hidden) and the open screen over it, as the game does a frame, saves the image and prints each
     * text drawn, then the REI exclusion zones of the open screen.
     */
    private void render(Path file) {
        Canvas canvas = new Canvas(this.width, this.height);
        class_332 context = new class_332(canvas);
        class_437 screen = this.client.field_1755;
        if (!this.client.field_1690.field_1842) {
            HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() {
                @Override
                public float method_60637(boolean ignoreFreeze) {
                    return 1.0F;
                }

                @Override
                public float method_60636() {
                    return 1.0F;
                }
            });
        }
        if (screen != null) {
            screen.method_25394(context, this.mouseX, this.mouseY, 1.0F);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, this.mouseX, this.mouseY, 1.0F);
        }
        canvas.save(file);
        canvas.texts().forEach(Launcher::print);
        if (screen != null) {
            for (Rectangle zone : this.exclusionZones.zones(screen)) {
                print("exclusion " + zone.x + " " + zone.y + " " + zone.width + " " + zone.height);
            }
        }
    }

    /** Finds a class by its name, written with dots or with '$' before a nested class. */
    private Class<?> findClass(String name) throws ClassNotFoundException {
        String candidate = name;
        while (true) {
            try {
                return Class.forName(candidate, true, Launcher.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                int dot = candidate.lastIndexOf('.');
                if (dot < 0) {
                    throw new ClassNotFoundException(name);
                }
                candidate = candidate.substring(0, dot) + "$" + candidate.substring(dot + 1);
            }
        }
    }

    /** Writes each value in turn: true or false as a boolean, a whole number as an int, a number as a double, a quoted text as a string. */
    private class_2540 channelBuffer(String values) throws IOException {
        class_2540 buf = new class_2540(Unpooled.buffer());
        JsonReader reader = new JsonReader(new StringReader(values));
        reader.setLenient(true);
        while (reader.peek() != JsonToken.END_DOCUMENT) {
            switch (reader.peek()) {
                case BOOLEAN -> buf.method_52964(reader.nextBoolean());
                case NUMBER -> {
                    String number = reader.nextString();
                    if (number.matches("-?\\d+")) {
                        buf.method_53002(Integer.parseInt(number));
                    } else {
                        buf.method_52940(Double.parseDouble(number));
                    }
                }
                default -> buf.method_10814(reader.nextString());
            }
        }
        return buf;
    }

    public void close() {
        Connection.shutdown();
    }
}
