// The launcher's JSON: builds the payloads that `send` names and prints those the server receives.
package launcher;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.netty.buffer.ByteBufUtil;

import java.io.IOException;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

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
