// Stand-in for Minecraft 1.21.1 TextRenderer (intermediary class_327): text widths from a fixed glyph-width table, 9 pixels a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {

    public final int field_2000 = 9;

    /** Advance of one character: most glyphs are 5 pixels wide plus one of spacing; bold adds one. */
    static int advance(int codePoint, boolean bold) {
        int width = switch (codePoint) {
            case 'i', '!', '.', ',', ':', ';', '\'', '|' -> 2;
            case 'l', '`' -> 3;
            case ' ', 't', 'I', '[', ']', '(', ')', '{', '}', '"', '*' -> 4;
            case 'f', 'k', '<', '>' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
        return width + (bold ? 1 : 0);
    }

    public int method_1727(String text) {
        // As drawn: legacy formatting codes take no width, bold adds its pixel.
        return text == null ? 0 : this.method_30880(class_2561.method_43470(text).method_30937());
    }

    public int method_30880(class_5481 text) {
        int[] width = new int[1];
        text.accept((index, style, codePoint) -> {
            width[0] += advance(codePoint, style.method_10984());
            return true;
        });
        return width[0];
    }

    public int method_27525(class_5348 text) {
        return text instanceof class_2561 styled ? this.method_30880(styled.method_30937()) : this.method_1727(text.getString());
    }

    /** The longest start of the text that fits the width. */
    public String method_27523(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            width += advance(codePoint, false);
            if (width > maxWidth) {
                return text.substring(0, i);
            }
            i += Character.charCount(codePoint);
        }
        return text;
    }

    /** The text broken into lines no wider than the width, at spaces where it can. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        class_2583 style = text instanceof class_2561 styled ? styled.method_10866() : class_2583.field_24360;
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            do {
                String line = this.method_27523(rest, maxWidth);
                if (line.length() < rest.length()) {
                    int space = line.lastIndexOf(' ');
                    if (space > 0) {
                        line = line.substring(0, space);
                    } else if (line.isEmpty()) {
                        line = rest.substring(0, Character.charCount(rest.codePointAt(0)));
                    }
                }
                lines.add(class_2561.method_43470(line).method_10862(style).method_30937());
                rest = rest.substring(line.length()).stripLeading();
            } while (!rest.isEmpty());
        }
        return lines;
    }
}
