// The launcher's JSON: builds the payloads that `send` names and prints those the server receives.
package launcher;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.netty.buffer.ByteBufUtil;

import com.cobblemon.mod.common.CobblemonItemComponents;

import java.io.IOException;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

public final class Json {

    public static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(class_2960.class, new TypeAdapter<class_2960>() {
                @Override
                public void write(JsonWriter out, class_2960 id) throws IOException {
                    out.value(id.toString());
                }

                @Override
                public class_2960 read(JsonReader in) throws IOException {
                    return class_2960.method_60654(in.nextString());
                }
            })
            .registerTypeAdapter(class_1799.class, new TypeAdapter<class_1799>() {
                @Override
                public void write(JsonWriter out, class_1799 stack) throws IOException {
                    out.beginObject().name("id").value(class_7923.field_41178.method_10221(stack.method_7909()).toString())
                            .name("count").value(stack.method_7947()).endObject();
                }

                /**
                 * "ns:item", or {"id": "ns:item", "count": n, "components": {"ns:kind": value}}; an item the registry
                 * lacks makes an empty stack.
                 */
                @Override
                public class_1799 read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.STRING) {
                        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(in.nextString())));
                    }
                    String id = "minecraft:air";
                    int count = 1;
                    JsonObject components = new JsonObject();
                    in.beginObject();
                    while (in.hasNext()) {
                        switch (in.nextName()) {
                            case "id" -> id = in.nextString();
                            case "count" -> count = in.nextInt();
                            case "components" -> components = JsonParser.parseReader(in).getAsJsonObject();
                            default -> in.skipValue();
                        }
                    }
                    in.endObject();
                    class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), count);
                    for (String kind : components.keySet()) {
                        class_9331<?> type = COMPONENTS.stream().filter(t -> t.toString().equals(kind)).findFirst()
                                .orElseThrow(() -> new IllegalArgumentException("Unknown item data kind " + kind));
                        setComponent(stack, type, components.get(kind));
                    }
                    return stack;
                }
            })
            .create();

    /** The item data kinds a JSON stack may set. */
    private static final List<class_9331<?>> COMPONENTS = List.of(class_9334.field_49637, CobblemonItemComponents.POKEMON_ITEM);

    private Json() {
    }

    private static <T> void setComponent(class_1799 stack, class_9331<T> type, JsonElement value) {
        stack.method_57379(type, GSON.fromJson(value, type.valueType()));
    }

    /** A channel buffer as the server sees it: the one string it holds, or else its bytes in hex. */
    static Object describe(class_2540 buf) {
        class_2540 copy = new class_2540(buf.duplicate());
        try {
            String text = copy.method_19772();
            if (!copy.isReadable()) {
                return text;
            }
        } catch (RuntimeException notAString) {
            // not a string: printed as bytes below
        }
        return ByteBufUtil.hexDump(buf);
    }
}
