// Stand-in for Minecraft 1.21.1 Text (intermediary class_2561): a styled text with siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return new class_5250("", null, new Object[0]);
    }

    static class_2561 method_30163(String text) {
        return method_43470(text == null ? "" : text);
    }

    class_2583 method_10866();

    List<class_2561> method_10855();

    class_5250 method_27661();

    class_5481 method_30937();

    /** Text as JSON: "text" or "translate", "color" (a name or #RRGGBB), "bold", "italic", "font" and "extra". */
    final class class_2562 {

        private class_2562() {
        }

        public static class_5250 method_10872(com.google.gson.JsonElement json, class_7225.class_7874 registries) {
            if (json.isJsonPrimitive()) {
                return method_43470(json.getAsString());
            }
            if (json.isJsonArray()) {
                // An array becomes an empty text with every part as a sibling, whereas Minecraft
                // makes the first part the parent of the rest.
                class_5250 text = method_43473();
                for (com.google.gson.JsonElement part : json.getAsJsonArray()) {
                    text.method_10852(method_10872(part, registries));
                }
                return text;
            }
            com.google.gson.JsonObject object = json.getAsJsonObject();
            // Any "with" arguments are dropped, so a translation carries none, unlike Minecraft,
            // which reads them as its arguments.
            class_5250 text = object.has("translate") ? method_43471(object.get("translate").getAsString())
                    : method_43470(object.has("text") ? object.get("text").getAsString() : "");
            class_2583 style = class_2583.field_24360;
            if (object.has("color")) {
                String color = object.get("color").getAsString();
                if (color.startsWith("#")) {
                    style = style.method_36139(Integer.parseInt(color.substring(1), 16));
                } else {
                    // An unknown color name leaves the text uncolored, whereas Minecraft rejects
                    // it as an invalid color.
                    for (class_124 formatting : class_124.values()) {
                        if (formatting.method_543() && formatting.name().equals(NAMES.get(color))) {
                            style = style.method_10977(formatting);
                        }
                    }
                }
            }
            if (object.has("bold")) {
                style = style.method_10982(object.get("bold").getAsBoolean());
            }
            if (object.has("italic")) {
                style = style.method_10978(object.get("italic").getAsBoolean());
            }
            if (object.has("font")) {
                style = style.method_27704(class_2960.method_60654(object.get("font").getAsString()));
            }
            text.method_10862(style);
            if (object.has("extra")) {
                for (com.google.gson.JsonElement part : object.getAsJsonArray("extra")) {
                    text.method_10852(method_10872(part, registries));
                }
            }
            return text;
        }

        private static final java.util.Map<String, String> NAMES = java.util.Map.ofEntries(
                java.util.Map.entry("black", "field_1074"), java.util.Map.entry("dark_blue", "field_1058"),
                java.util.Map.entry("dark_green", "field_1077"), java.util.Map.entry("dark_aqua", "field_1062"),
                java.util.Map.entry("dark_red", "field_1079"), java.util.Map.entry("dark_purple", "field_1064"),
                java.util.Map.entry("gold", "field_1065"), java.util.Map.entry("gray", "field_1080"),
                java.util.Map.entry("dark_gray", "field_1063"), java.util.Map.entry("blue", "field_1078"),
                java.util.Map.entry("green", "field_1060"), java.util.Map.entry("aqua", "field_1075"),
                java.util.Map.entry("red", "field_1061"), java.util.Map.entry("light_purple", "field_1076"),
                java.util.Map.entry("yellow", "field_1054"), java.util.Map.entry("white", "field_1068"));
    }
}
