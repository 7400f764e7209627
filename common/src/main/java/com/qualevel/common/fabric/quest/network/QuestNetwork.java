/*
 * Declares the seven payload kinds of the quest channel: each gets an id under the atlas_quest
 * namespace, a class_9154 type wrapping that id, a codec, and a record whose method_56479 returns
 * the type. The three server-to-client records carry a whole JSON string through one shared codec
 * builder, while the client-to-server records carry a single id string, or an int for the open
 * request. init registers the types and codecs for both directions, and initClient then adds the
 * client receivers.
 */
package com.qualevel.common.fabric.quest.network;

import com.qualevel.common.fabric.AtlasMod;

public final class QuestNetwork {
    private QuestNetwork() {}

    private static final String NS = "atlas_quest";
    // 1 MB cap for the JSON payloads.
    private static final int MAX_JSON = 1048576;

    // Payload identifiers
    public static final net.minecraft.class_2960 OPEN_QUESTS_ID     = net.minecraft.class_2960.method_60655(NS, "open_quests");
    public static final net.minecraft.class_2960 SYNC_STATE_ID      = net.minecraft.class_2960.method_60655(NS, "sync_state");
    public static final net.minecraft.class_2960 QUEST_COMPLETE_ID  = net.minecraft.class_2960.method_60655(NS, "quest_complete");
    public static final net.minecraft.class_2960 START_QUEST_ID     = net.minecraft.class_2960.method_60655(NS, "start_quest");
    public static final net.minecraft.class_2960 CLAIM_QUEST_ID     = net.minecraft.class_2960.method_60655(NS, "claim_quest");
    public static final net.minecraft.class_2960 CLAIM_CATEGORY_ID  = net.minecraft.class_2960.method_60655(NS, "claim_category");
    public static final net.minecraft.class_2960 REQUEST_OPEN_ID    = net.minecraft.class_2960.method_60655(NS, "request_open");

    // Payload types
    public static final net.minecraft.class_8710.class_9154<OpenQuestsPayload>     OPEN_QUESTS_TYPE     = new net.minecraft.class_8710.class_9154(OPEN_QUESTS_ID);
    /**
     * Each type is created from the raw class_9154 and assigned to a typed field, so the record
     * and codec paired with it must match the type argument given here.
     */
    public static final net.minecraft.class_8710.class_9154<SyncStatePayload>      SYNC_STATE_TYPE      = new net.minecraft.class_8710.class_9154(SYNC_STATE_ID);
    public static final net.minecraft.class_8710.class_9154<QuestCompletePayload>  QUEST_COMPLETE_TYPE  = new net.minecraft.class_8710.class_9154(QUEST_COMPLETE_ID);
    public static final net.minecraft.class_8710.class_9154<StartQuestPayload>     START_QUEST_TYPE     = new net.minecraft.class_8710.class_9154(START_QUEST_ID);
    public static final net.minecraft.class_8710.class_9154<ClaimQuestPayload>     CLAIM_QUEST_TYPE     = new net.minecraft.class_8710.class_9154(CLAIM_QUEST_ID);
    public static final net.minecraft.class_8710.class_9154<ClaimCategoryPayload>  CLAIM_CATEGORY_TYPE  = new net.minecraft.class_8710.class_9154(CLAIM_CATEGORY_ID);
    public static final net.minecraft.class_8710.class_9154<RequestOpenPayload>    REQUEST_OPEN_TYPE    = new net.minecraft.class_8710.class_9154(REQUEST_OPEN_ID);

    // Codecs (S2C JSON payloads)
    public static final net.minecraft.class_9139<net.minecraft.class_9129, OpenQuestsPayload> OPEN_QUESTS_CODEC =
            jsonCodec(OpenQuestsPayload::json, OpenQuestsPayload::new);
    /**
     * The JSON codecs come from jsonCodec below; a sync payload ends in
     * QuestClientData.setStateJson and a completion payload in a receiver that does nothing.
     */
    public static final net.minecraft.class_9139<net.minecraft.class_9129, SyncStatePayload> SYNC_STATE_CODEC =
            jsonCodec(SyncStatePayload::json, SyncStatePayload::new);
    public static final net.minecraft.class_9139<net.minecraft.class_9129, QuestCompletePayload> QUEST_COMPLETE_CODEC =
            jsonCodec(QuestCompletePayload::json, QuestCompletePayload::new);
    // C2S codecs
    public static final net.minecraft.class_9139<net.minecraft.class_9129, StartQuestPayload> START_QUEST_CODEC =
            new net.minecraft.class_9139<net.minecraft.class_9129, StartQuestPayload>() {
                // Decode and encode use the same limit of 128 for the quest id, and the claim
                // codecs below repeat this pattern with the same value.
                public StartQuestPayload decode(net.minecraft.class_9129 b) { return new StartQuestPayload(b.method_10800(128)); }
                public void encode(net.minecraft.class_9129 b, StartQuestPayload p) { b.method_10788(p.questId(), 128); }
            };
    public static final net.minecraft.class_9139<net.minecraft.class_9129, ClaimQuestPayload> CLAIM_QUEST_CODEC =
            new net.minecraft.class_9139<net.minecraft.class_9129, ClaimQuestPayload>() {
                public ClaimQuestPayload decode(net.minecraft.class_9129 b) { return new ClaimQuestPayload(b.method_10800(128)); }
                public void encode(net.minecraft.class_9129 b, ClaimQuestPayload p) { b.method_10788(p.questId(), 128); }
            };
    public static final net.minecraft.class_9139<net.minecraft.class_9129, ClaimCategoryPayload> CLAIM_CATEGORY_CODEC =
            new net.minecraft.class_9139<net.minecraft.class_9129, ClaimCategoryPayload>() {
                public ClaimCategoryPayload decode(net.minecraft.class_9129 b) { return new ClaimCategoryPayload(b.method_10800(128)); }
                public void encode(net.minecraft.class_9129 b, ClaimCategoryPayload p) { b.method_10788(p.categoryId(), 128); }
            };
    public static final net.minecraft.class_9139<net.minecraft.class_9129, RequestOpenPayload> REQUEST_OPEN_CODEC =
            new net.minecraft.class_9139<net.minecraft.class_9129, RequestOpenPayload>() {
                // The whole payload is this one int, which the no-argument constructor below sets
                // to 0.
                public RequestOpenPayload decode(net.minecraft.class_9129 b) { return new RequestOpenPayload(b.method_10816()); }
                public void encode(net.minecraft.class_9129 b, RequestOpenPayload p) { b.method_10804(p.dummy()); }
            };

    /**
     * Lets record constructors such as OpenQuestsPayload::new serve as the decode step, building a
     * payload from one string.
     */
    @FunctionalInterface
    private interface JsonFactory<T> { T create(String json); }

    /**
     * Builds a codec for any record holding one JSON string: encode pulls the string out with
     * getter and decode rebuilds the record with factory, both bounded by MAX_JSON so the limit
     * matches on each side.
     */
    private static <T extends net.minecraft.class_8710> net.minecraft.class_9139<net.minecraft.class_9129, T> jsonCodec(
            java.util.function.Function<T, String> getter, JsonFactory<T> factory) {
        return new net.minecraft.class_9139<net.minecraft.class_9129, T>() {
            public T decode(net.minecraft.class_9129 buf) { return factory.create(buf.method_10800(MAX_JSON)); }
            public void encode(net.minecraft.class_9129 buf, T p) { buf.method_10788(getter.apply(p), MAX_JSON); }
        };
    }

    /**
     * Each record names its own type through method_56479; the type object is a static field
     * above, so all payloads of one kind share it.
     */
    public record OpenQuestsPayload(String json) implements net.minecraft.class_8710 { public net.minecraft.class_8710.class_9154<? extends net.minecraft.class_8710> method_56479() { return OPEN_QUESTS_TYPE; } }
    public record SyncStatePayload(String json) implements net.minecraft.class_8710 { public net.minecraft.class_8710.class_9154<? extends net.minecraft.class_8710> method_56479() { return SYNC_STATE_TYPE; } }
    public record QuestCompletePayload(String json) implements net.minecraft.class_8710 { public net.minecraft.class_8710.class_9154<? extends net.minecraft.class_8710> method_56479() { return QUEST_COMPLETE_TYPE; } }
    public record StartQuestPayload(String questId) implements net.minecraft.class_8710 { public net.minecraft.class_8710.class_9154<? extends net.minecraft.class_8710> method_56479() { return START_QUEST_TYPE; } }
    public record ClaimQuestPayload(String questId) implements net.minecraft.class_8710 { public net.minecraft.class_8710.class_9154<? extends net.minecraft.class_8710> method_56479() { return CLAIM_QUEST_TYPE; } }
    public record ClaimCategoryPayload(String categoryId) implements net.minecraft.class_8710 { public net.minecraft.class_8710.class_9154<? extends net.minecraft.class_8710> method_56479() { return CLAIM_CATEGORY_TYPE; } }
    /**
     * The no-argument constructor lets a sender build the request without choosing a value.
     */
    public record RequestOpenPayload(int dummy) implements net.minecraft.class_8710 { public RequestOpenPayload() { this(0); } public net.minecraft.class_8710.class_9154<? extends net.minecraft.class_8710> method_56479() { return REQUEST_OPEN_TYPE; } }

    /**
     * Registers payload types and codecs through QuestNetworkHelper, which must happen before
     * initClient registers receivers for them.
     */
    public static void init() {
        QuestNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Quest network initialized");
    }

    /**
     * Adds the receivers for the three server-to-client kinds; call it only on the client, after
     * init.
     */
    public static void initClient() {
        QuestNetworkHelper.registerClientPackets();
    }
}
