/*
 * The starter guide's one payload: the server syncs the player's guide progress (completed, and
 * the current step's type and detail), and the client keeps it in PlayerStarterGuideData. init
 * registers the type for server-to-client play traffic; initClient installs the receiver through
 * StarterGuideNetworkHelperClient.
 */
package com.qualevel.common.fabric.starterguide.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class StarterGuideNetwork {

    public static final class_2960 SYNC_ID = class_2960.method_60655("atlas_starter_guide", "sync");

    public static final class_8710.class_9154<SyncStarterGuidePayload> SYNC_TYPE = new class_8710.class_9154<>(SYNC_ID);

    public static final class_9139<class_9129, SyncStarterGuidePayload> SYNC_CODEC =
            class_9139.method_56436(
                    class_9135.field_48547, SyncStarterGuidePayload::completed,
                    class_9135.field_48554, SyncStarterGuidePayload::stepType,
                    class_9135.field_48554, SyncStarterGuidePayload::stepDetail,
                    SyncStarterGuidePayload::new);

    public static void init() {
        PayloadTypeRegistry.playS2C().register(SYNC_TYPE, SYNC_CODEC);
    }

    public static void initClient() {
        StarterGuideNetworkHelperClient.registerClientReceivers();
    }

    public record SyncStarterGuidePayload(boolean completed, String stepType, String stepDetail) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_TYPE;
        }
    }
}
