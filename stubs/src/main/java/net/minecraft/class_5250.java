// Stand-in for Minecraft 1.21.1 MutableText (intermediary class_5250): a literal or translatable text, its style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** This text's own content, without siblings: the literal, or else the key, as the game shows a key with no translation. */
    String content() {
        return this.literal != null ? this.literal : this.key;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(this.content());
        for (class_2561 sibling : this.siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    @Override
    public class_2583 method_10866() {
        return this.style;
    }

    @Override
    public List<class_2561> method_10855() {
        return this.siblings;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(this.literal, this.key, this.args);
        copy.style = this.style;
        copy.siblings.addAll(this.siblings);
        return copy;
    }

    @Override
    public class_5481 method_30937() {
        // The index counts code points across the whole text, siblings included, where Minecraft
        // passes each character's offset within its own string.
        return visitor -> this.visit(visitor, class_2583.field_24360, new int[1]);
    }

    private boolean visit(class_5224 visitor, class_2583 parent, int[] index) {
        class_2583 own = this.style.method_27702(parent);
        String content = this.content();
        class_2583 style = own;
        for (int i = 0; i < content.length(); ) {
            int codePoint = content.codePointAt(i);
            // A section sign at the very end is passed on as a character here, where Minecraft
            // stops and draws nothing for it.
            if (codePoint == '\u00a7' && i + 1 < content.length()) {
                // A legacy code, as the game's text visitor reads it: it styles what follows and is not drawn.
                class_124 formatting = formatting(content.charAt(i + 1));
                if (formatting != null) {
                    style = formatting == class_124.field_1070 ? own : style.method_27706(formatting);
                }
                i += 2;
                continue;
            }
            if (!visitor.accept(index[0]++, style, codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        for (class_2561 sibling : this.siblings) {
            boolean more = sibling instanceof class_5250 mutable
                    ? mutable.visit(visitor, own, index)
                    : sibling.method_30937().accept(visitor);
            if (!more) {
                return false;
            }
        }
        return true;
    }

    private static class_124 formatting(char code) {
        for (class_124 formatting : class_124.values()) {
            if (formatting.toString().charAt(1) == Character.toLowerCase(code)) {
                return formatting;
            }
        }
        return null;
    }

    public class_5250 method_10852(class_2561 text) {
        this.siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return this.method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27696(class_2583 parent) {
        return this.method_10862(this.style.method_27702(parent));
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return this.method_10862(styleUpdater.apply(this.style));
    }

    public class_5250 method_27692(class_124 formatting) {
        return this.method_10862(this.style.method_27706(formatting));
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            this.method_27692(formatting);
        }
        return this;
    }

    public class_5250 method_54663(int rgb) {
        return this.method_10862(this.style.method_36139(rgb));
    }

    @Override
    public String toString() {
        return this.getString();
    }
}
