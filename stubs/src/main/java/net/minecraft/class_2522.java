// Stand-in for Minecraft 1.21.1 StringNbtReader (intermediary class_2522): parses SNBT compounds.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class class_2522 {

    private final String text;
    private int at;

    private class_2522(String text) {
        this.text = text;
    }

    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 reader = new class_2522(snbt);
        class_2487 compound = reader.compound();
        reader.skip();
        if (reader.at != snbt.length()) {
            throw new CommandSyntaxException("Unexpected trailing data at " + reader.at);
        }
        return compound;
    }

    private void skip() {
        while (this.at < this.text.length() && Character.isWhitespace(this.text.charAt(this.at))) {
            this.at++;
        }
    }

    private void expect(char c) throws CommandSyntaxException {
        this.skip();
        if (this.at >= this.text.length() || this.text.charAt(this.at) != c) {
            throw new CommandSyntaxException("Expected '" + c + "' at " + this.at);
        }
        this.at++;
    }

    private boolean peek(char c) {
        this.skip();
        return this.at < this.text.length() && this.text.charAt(this.at) == c;
    }

    private class_2487 compound() throws CommandSyntaxException {
        class_2487 compound = new class_2487();
        this.expect('{');
        while (!this.peek('}')) {
            String key = this.string();
            this.expect(':');
            compound.values.put(key, this.value());
            if (!this.peek(',')) {
                break;
            }
            this.at++;
        }
        this.expect('}');
        return compound;
    }

    private Object value() throws CommandSyntaxException {
        if (this.peek('{')) {
            return this.compound();
        }
        if (this.peek('[')) {
            this.at++;
            // Only int arrays marked "I;" are read here; a byte or long array marked "B;" or "L;"
            // fails, whereas Minecraft's reader accepts all three kinds.
            boolean ints = this.text.startsWith("I;", this.at);
            if (ints) {
                this.at += 2;
            }
            List<Object> values = new ArrayList<>();
            while (!this.peek(']')) {
                // Elements of mixed types go into one list, whereas Minecraft's reader rejects a
                // list whose elements differ in type.
                values.add(this.value());
                if (!this.peek(',')) {
                    break;
                }
                this.at++;
            }
            this.expect(']');
            return ints ? values.stream().mapToInt(v -> ((Number) v).intValue()).toArray() : values;
        }
        boolean quoted = this.peek('"') || this.peek('\'');
        String token = this.string();
        return quoted ? token : number(token);
    }

    private String string() throws CommandSyntaxException {
        this.skip();
        if (this.at >= this.text.length()) {
            throw new CommandSyntaxException("Expected a value at " + this.at);
        }
        char quote = this.text.charAt(this.at);
        StringBuilder builder = new StringBuilder();
        if (quote == '"' || quote == '\'') {
            this.at++;
            while (this.at < this.text.length() && this.text.charAt(this.at) != quote) {
                char c = this.text.charAt(this.at++);
                // Any character after a backslash is kept as it stands, whereas Minecraft's reader
                // accepts only an escaped backslash or quote and rejects other escapes.
                builder.append(c == '\\' && this.at < this.text.length() ? this.text.charAt(this.at++) : c);
            }
            this.expect(quote);
            return builder.toString();
        }
        while (this.at < this.text.length() && (Character.isLetterOrDigit(this.text.charAt(this.at)) || "_-.+".indexOf(this.text.charAt(this.at)) >= 0)) {
            builder.append(this.text.charAt(this.at++));
        }
        if (builder.isEmpty()) {
            throw new CommandSyntaxException("Expected a value at " + this.at);
        }
        return builder.toString();
    }

    /** An unquoted token: a number with its type suffix, true or false as a byte, or else a string. */
    private static Object number(String token) {
        try {
            char suffix = Character.toLowerCase(token.charAt(token.length() - 1));
            String digits = token.substring(0, token.length() - 1);
            return switch (suffix) {
                case 'b' -> Byte.parseByte(digits);
                case 's' -> Short.parseShort(digits);
                case 'l' -> Long.parseLong(digits);
                case 'f' -> Float.parseFloat(digits);
                case 'd' -> Double.parseDouble(digits);
                default -> token.contains(".") ? (Object) Double.parseDouble(token) : (Object) Integer.parseInt(token);
            };
        } catch (NumberFormatException notANumber) {
            return token.equals("true") ? (Object) (byte) 1 : token.equals("false") ? (Object) (byte) 0 : token;
        }
    }

    static String quoteKey(String key) {
        return key.matches("[A-Za-z0-9._+-]+") ? key : write(key);
    }

    static String write(Object value) {
        if (value instanceof String text) {
            return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (value instanceof int[] ints) {
            StringBuilder builder = new StringBuilder("[I;");
            for (int i = 0; i < ints.length; i++) {
                builder.append(i > 0 ? "," : "").append(ints[i]);
            }
            return builder.append(']').toString();
        }
        if (value instanceof List<?> list) {
            StringBuilder builder = new StringBuilder("[");
            for (int i = 0; i < list.size(); i++) {
                builder.append(i > 0 ? "," : "").append(write(list.get(i)));
            }
            return builder.append(']').toString();
        }
        String suffix = value instanceof Byte ? "b" : value instanceof Short ? "s" : value instanceof Long ? "L"
                : value instanceof Float ? "f" : value instanceof Double ? "d" : "";
        return value + suffix;
    }
}
