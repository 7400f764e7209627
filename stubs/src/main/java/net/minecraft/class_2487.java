// Stand-in for Minecraft 1.21.1 NbtCompound (intermediary class_2487): named NBT values; numbers, strings, UUIDs, lists and nested compounds.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {

    final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> method_10541() {
        return this.values.keySet();
    }

    public boolean method_10545(String key) {
        return this.values.containsKey(key);
    }

    public boolean method_33133() {
        return this.values.isEmpty();
    }

    public void method_10551(String key) {
        this.values.remove(key);
    }

    private Number number(String key) {
        return this.values.get(key) instanceof Number number ? number : 0;
    }

    public void method_10567(String key, byte value) {
        this.values.put(key, value);
    }

    public byte method_10571(String key) {
        return this.number(key).byteValue();
    }

    public void method_10569(String key, int value) {
        this.values.put(key, value);
    }

    public int method_10550(String key) {
        return this.number(key).intValue();
    }

    public void method_10544(String key, long value) {
        this.values.put(key, value);
    }

    public long method_10537(String key) {
        return this.number(key).longValue();
    }

    public void method_10548(String key, float value) {
        this.values.put(key, value);
    }

    public float method_10583(String key) {
        return this.number(key).floatValue();
    }

    public void method_10549(String key, double value) {
        this.values.put(key, value);
    }

    public double method_10574(String key) {
        return this.number(key).doubleValue();
    }

    public void method_10556(String key, boolean value) {
        this.values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean method_10577(String key) {
        return this.number(key).byteValue() != 0;
    }

    public void method_10582(String key, String value) {
        this.values.put(key, value);
    }

    public String method_10558(String key) {
        return this.values.get(key) instanceof String text ? text : "";
    }

    public void method_25927(String key, UUID uuid) {
        this.values.put(key, new int[]{(int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
                (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()});
    }

    public boolean method_25928(String key) {
        return this.values.get(key) instanceof int[] ints && ints.length == 4;
    }

    public UUID method_25926(String key) {
        int[] ints = (int[]) this.values.get(key);
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return (class_2520) this.values.put(key, element);
    }

    /** The list under the key (SNBT reads a list as a plain one), or an empty one; the stand-in keeps lists of any type. */
    @SuppressWarnings("unchecked")
    public class_2499 method_10554(String key, int type) {
        Object value = this.values.get(key);
        // The type argument is ignored, where the game gives an empty list for a list whose
        // elements are of another type.
        return value instanceof class_2499 list ? list : value instanceof List<?> list ? new class_2499((List<Object>) list) : new class_2499();
    }

    public class_2487 method_10562(String key) {
        return this.values.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        // Only nested compounds are copied; lists and int arrays stay shared with the original,
        // where the game copies every element.
        this.values.forEach((key, value) -> copy.values.put(key, value instanceof class_2487 compound ? compound.method_10553() : value));
        return copy;
    }

    /** Merges the source in: a compound into the compound of the same key, any other value in place of this one's. */
    public class_2487 method_10543(class_2487 source) {
        source.values.forEach((key, value) -> {
            if (value instanceof class_2487 compound && this.values.get(key) instanceof class_2487 own) {
                own.method_10543(compound);
            } else {
                // A list or int array from the source goes in without a copy, unlike the game,
                // which copies each value it merges.
                this.values.put(key, value instanceof class_2487 compound ? compound.method_10553() : value);
            }
        });
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            if (builder.length() > 1) {
                builder.append(',');
            }
            builder.append(class_2522.quoteKey(entry.getKey())).append(':').append(class_2522.write(entry.getValue()));
        }
        return builder.append('}').toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 compound && compound.toString().equals(this.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
}
