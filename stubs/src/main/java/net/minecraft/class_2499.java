// Stand-in for Minecraft 1.21.1 NbtList (intermediary class_2499): an ordered list of NBT values.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {

    final List<Object> values;

    public class_2499() {
        this(new ArrayList<>());
    }

    class_2499(List<Object> values) {
        this.values = values;
    }

    @Override
    public class_2520 get(int index) {
        return this.values.get(index) instanceof class_2520 element ? element : null;
    }

    @Override
    public void add(int index, class_2520 element) {
        this.values.add(index, element);
    }

    @Override
    public int size() {
        return this.values.size();
    }

    /** The compound at the index, or an empty one when it holds none. */
    public class_2487 method_10602(int index) {
        return index < this.values.size() && this.values.get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    @Override
    public String toString() {
        return class_2522.write(this.values);
    }
}
