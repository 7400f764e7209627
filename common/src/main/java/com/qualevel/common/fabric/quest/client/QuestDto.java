/*
 * Defines the immutable records the client quest data is made of and turns the server's JSON into
 * them with Gson. parseBook walks categories, chains and quests in nesting order, and parseState
 * reads a map from quest id to progress plus two lists of category ids. Both parsers swallow every
 * exception and return whatever they had built, and the small helpers supply defaults for absent
 * or JSON-null keys, so callers never see a parse failure.
 */
package com.qualevel.common.fabric.quest.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QuestDto {
    private QuestDto() {}

    public record QuestBook(List<Category> categories) {}
    public record Category(String id, int number, String name, String description, String icon,
                           String completionRewardText, String tagIcon, List<Chain> chains) {
        /**
         * Sums quest counts over all chains, so a category whose chains hold 2 and 3 quests
         * reports 5.
         */
        public int questCount() { return chains.stream().mapToInt(chain -> chain.quests().size()).sum(); }
    }
    public record Chain(String id, String name, String description, boolean discovery, List<QuestDef> quests) {}
    public record QuestDef(String id, String name, String objective, String difficultyName, String difficultyColor,
                           String kind, long target, String rewardText, String tagIcon) {}

    public record QuestStateEntry(String state, long progress) {}
    public record StateSnapshot(Map<String, QuestStateEntry> quests, List<String> claimedCategories, List<String> claimableCategories) {
        /**
         * A quest missing from the snapshot reads as ACTIVE with 0 progress, the same defaults
         * parseState uses for absent fields, so callers never get null.
         */
        public QuestStateEntry of(String questId) {
            QuestStateEntry entry = quests.get(questId);
            return entry != null ? entry : new QuestStateEntry("ACTIVE", 0);
        }
    }

    /**
     * An exception anywhere ends the walk: categories finished earlier are kept, the one in
     * progress is dropped, and a missing categories array gives an empty book.
     */
    public static QuestBook parseBook(String json) {
        List<Category> categories = new ArrayList<>();
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            for (JsonElement categoryElement : root.getAsJsonArray("categories")) {
                JsonObject categoryObject = categoryElement.getAsJsonObject();
                List<Chain> chains = new ArrayList<>();
                for (JsonElement chainElement : categoryObject.getAsJsonArray("chains")) {
                    JsonObject chainObject = chainElement.getAsJsonObject();
                    List<QuestDef> quests = new ArrayList<>();
                    for (JsonElement questElement : chainObject.getAsJsonArray("quests")) {
                        JsonObject questObject = questElement.getAsJsonObject();
                        // Wire keys such as obj, diff and reward differ from the record component
                        // names, so renaming either side must keep this mapping intact.
                        quests.add(new QuestDef(
                                string(questObject, "id"), string(questObject, "name"), string(questObject, "obj"), string(questObject, "diff"),
                                stringOr(questObject, "diffColor", "#FFFFFF"), string(questObject, "kind"),
                                longOr(questObject, "target", 1), string(questObject, "reward"), string(questObject, "tagIcon")));
                    }
                    chains.add(new Chain(string(chainObject, "id"), string(chainObject, "name"), string(chainObject, "desc"),
                            boolOr(chainObject, "disc"), quests));
                }
                categories.add(new Category(string(categoryObject, "id"), (int) longOr(categoryObject, "num", 0), string(categoryObject, "name"), string(categoryObject, "desc"),
                        stringOr(categoryObject, "icon", "minecraft:book"), string(categoryObject, "creward"), string(categoryObject, "tagIcon"), chains));
            }
        } catch (Exception ignored) {}
        return new QuestBook(categories);
    }

    /**
     * Follows the same failure rule as parseBook: a missing quests object is skipped, missing
     * claimedCats or claimableCats leave those lists empty, and unparsable input yields an empty
     * snapshot.
     */
    public static StateSnapshot parseState(String json) {
        Map<String, QuestStateEntry> quests = new HashMap<>();
        List<String> claimed = new ArrayList<>();
        List<String> claimable = new ArrayList<>();
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonObject questsObject = root.getAsJsonObject("quests");
            if (questsObject != null) {
                for (Map.Entry<String, JsonElement> entry : questsObject.entrySet()) {
                    // A quest entry that is not an object throws here and stops the loop, keeping
                    // the entries already put.
                    JsonObject stateObject = entry.getValue().getAsJsonObject();
                    quests.put(entry.getKey(), new QuestStateEntry(stringOr(stateObject, "st", "ACTIVE"), longOr(stateObject, "p", 0)));
                }
            }
            if (root.has("claimedCats")) root.getAsJsonArray("claimedCats").forEach(element -> claimed.add(element.getAsString()));
            if (root.has("claimableCats")) root.getAsJsonArray("claimableCats").forEach(element -> claimable.add(element.getAsString()));
        } catch (Exception ignored) {}
        return new StateSnapshot(quests, claimed, claimable);
    }

    /**
     * Absent and JSON-null keys both become the empty string.
     */
    private static String string(JsonObject object, String key) { return stringOr(object, key, ""); }
    private static String stringOr(JsonObject object, String key, String fallback) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : fallback;
    }
    private static long longOr(JsonObject object, String key, long fallback) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : fallback;
    }
    /**
     * Absent or JSON-null reads as false; any other value goes through getAsBoolean.
     */
    private static boolean boolOr(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsBoolean();
    }
}
