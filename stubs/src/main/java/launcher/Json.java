// The launcher's JSON: builds the payloads that `send` names and prints those the server receives.
package launcher;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.netty.buffer.ByteBufUtil;

import java.io.IOException;

import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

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

                /** "ns:item", or {"id": "ns:item", "count": n}; an item the registry lacks makes an empty stack. */
                @Override
                public class_1799 read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.STRING) {
                        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(in.nextString())));
                    }
                    String id = "minecraft:air";
                    int count = 1;
                    in.beginObject();
                    while (in.hasNext()) {
                        switch (in.nextName()) {
                            case "id" -> id = in.nextString();
                            case "count" -> count = in.nextInt();
                            default -> in.skipValue();
                        }
                    }
                    in.endObject();
                    return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), count);
                }
            })
            .create();

    private Json() {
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
