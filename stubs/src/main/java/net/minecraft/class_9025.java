// Stand-in for Minecraft 1.21.1 StyledNumberFormat (intermediary class_9025): a score's number in a style.
package net.minecraft;

public class class_9025 implements class_9022 {

    public static final class_9025 field_47567 = new class_9025(class_2583.field_24360.method_10977(class_124.field_1061));

    private final class_2583 style;

    public class_9025(class_2583 style) {
        this.style = style;
    }

    @Override
    public class_5250 format(int number) {
        return class_2561.method_43470(Integer.toString(number)).method_10862(this.style);
    }
}
