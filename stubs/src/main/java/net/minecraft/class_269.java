// Stand-in for Minecraft 1.21.1 Scoreboard (intermediary class_269): objectives, the one shown in each slot, scores and teams.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {

    private final Map<String, class_266> objectives = new HashMap<>();
    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
    private final Map<class_266, Map<String, Integer>> scores = new HashMap<>();
    private final Map<String, class_268> teamsByHolder = new HashMap<>();

    /** The objective of that name, made with its name as title and no number format if there is none yet. */
    public class_266 objective(String name) {
        return this.objectives.computeIfAbsent(name, key -> new class_266(key, class_2561.method_43470(key), null));
    }

    public void method_1158(class_8646 slot, class_266 objective) {
        this.slots.put(slot, objective);
    }

    public class_266 method_1189(class_8646 slot) {
        return this.slots.get(slot);
    }

    public void setScore(class_266 objective, String holder, int value) {
        this.scores.computeIfAbsent(objective, key -> new LinkedHashMap<>()).put(holder, value);
    }

    public Collection<class_9011> method_1184(class_266 objective) {
        List<class_9011> entries = new ArrayList<>();
        this.scores.getOrDefault(objective, Map.of()).forEach((holder, value) -> entries.add(new class_9011(holder, value, null, null)));
        return entries;
    }

    public class_268 method_1164(String holder) {
        return this.teamsByHolder.get(holder);
    }
}
