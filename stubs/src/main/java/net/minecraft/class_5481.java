// Stand-in for Minecraft 1.21.1 OrderedText (intermediary class_5481): styled characters in display order.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {

    class_5481 field_26385 = visitor -> true;

    boolean accept(class_5224 visitor);

    /** The characters as a plain string, for the stand-in's text drawing. */
    static String plain(class_5481 text) {
        StringBuilder builder = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }
}
