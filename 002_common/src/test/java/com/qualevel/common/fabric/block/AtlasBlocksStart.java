/*
 * Test scaffolding until AtlasMod, AtlasClientMod and the packet listeners are in the build, started
 * with the launcher's `init`: init() registers the items and blocks as AtlasMod does
 * (AtlasItemRegistry.initialize()) and the crate-open payload type; initClient() registers the
 * block-entity renderers as AtlasClientMod will (each crate's model named as its block, and the
 * statue's) and the crate-open receiver as AtlasModClientPacketListener does.
 */
package com.qualevel.common.fabric.block;

import com.qualevel.common.fabric.AtlasMod;
import com.qualevel.common.fabric.block.animated.render.AnimatedBlockRenderer;
import com.qualevel.common.fabric.block.crate.packet.CrateOpenPacket;
import com.qualevel.common.fabric.block.crate.render.MonthlyCrateBlockRenderer;
import com.qualevel.common.fabric.block.statue.render.StatueBlockEntityRenderer;
import com.qualevel.common.fabric.cardcollection.block.CardDisplayBlockEntityRenderer;
import com.qualevel.common.fabric.item.AtlasItemRegistry;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5616;

public final class AtlasBlocksStart {

    public static void init() {
        AtlasItemRegistry.initialize();
        PayloadTypeRegistry.playS2C().register(CrateOpenPacket.PACKET_ID, CrateOpenPacket.CODEC);
    }

    public static void initClient() {
        class_5616.method_32144(AtlasBlockRegistry.MONTHLY_CRATE_BLOCK_ENTITY_TYPE, context -> new MonthlyCrateBlockRenderer(model("monthly_crate")));
        class_5616.method_32144(AtlasBlockRegistry.POKE_SPINNER_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("poke_spinner")));
        class_5616.method_32144(AtlasBlockRegistry.PREMIER_CRATE_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("premier_crate")));
        class_5616.method_32144(AtlasBlockRegistry.TRAINER_CRATE_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("trainer_crate")));
        class_5616.method_32144(AtlasBlockRegistry.ULTRA_CRATE_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("ultra_crate")));
        class_5616.method_32144(AtlasBlockRegistry.VICTORY_CRATE_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("victory_crate")));
        class_5616.method_32144(AtlasBlockRegistry.CARD_DISPLAY_BLOCK_ENTITY_TYPE, CardDisplayBlockEntityRenderer::new);
        class_5616.method_32144(AtlasBlockRegistry.STATUE_BLOCK_ENTITY_TYPE, context -> new StatueBlockEntityRenderer());
        ClientPlayNetworking.registerGlobalReceiver(CrateOpenPacket.PACKET_ID, (packet, ctx) -> packet.getBlockEntity().open());
    }

    private static class_2960 model(String name) {
        return class_2960.method_60655(AtlasMod.MOD_ID, name);
    }
}
