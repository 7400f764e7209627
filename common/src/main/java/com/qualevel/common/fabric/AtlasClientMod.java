/*
 * Sets up the client part of the mod, after AtlasMod has registered every payload type: the
 * client receivers of each feature network, the client packet listener, the inventory hub's screen
 * and HUD hooks, the HUD text provider and the battle overlay on the HUD, and the renderers of the
 * mod's block entities and of the safari meteor.
 */
package com.qualevel.common.fabric;

import com.qualevel.common.fabric.auction.network.AuctionNetwork;
import com.qualevel.common.fabric.battle.ui.BattleUiNetwork;
import com.qualevel.common.fabric.battle.ui.BattleUiOverlayRenderer;
import com.qualevel.common.fabric.battletower.network.BattleTowerNetwork;
import com.qualevel.common.fabric.block.AtlasBlockRegistry;
import com.qualevel.common.fabric.block.animated.render.AnimatedBlockRenderer;
import com.qualevel.common.fabric.block.crate.render.MonthlyCrateBlockRenderer;
import com.qualevel.common.fabric.block.station.render.StationBlockEntityRenderer;
import com.qualevel.common.fabric.block.statue.render.StatueBlockEntityRenderer;
import com.qualevel.common.fabric.cardcollection.block.CardDisplayBlockEntityRenderer;
import com.qualevel.common.fabric.cardmarket.network.CardMarketNetwork;
import com.qualevel.common.fabric.claim.network.ClaimMapNetwork;
import com.qualevel.common.fabric.clan.network.ClanNetwork;
import com.qualevel.common.fabric.gocatch.network.GoCatchNetwork;
import com.qualevel.common.fabric.guide.network.GuideNetwork;
import com.qualevel.common.fabric.gymcircuit.network.GymCircuitNetwork;
import com.qualevel.common.fabric.hud.text.HudTextProvider;
import com.qualevel.common.fabric.invhub.client.InventoryHubDecorator;
import com.qualevel.common.fabric.invhub.client.InventoryHubHudRenderer;
import com.qualevel.common.fabric.invhub.network.InventoryHubNetwork;
import com.qualevel.common.fabric.lookup.network.LookupNetwork;
import com.qualevel.common.fabric.morph.network.MorphNetwork;
import com.qualevel.common.fabric.packet.listener.AtlasModClientPacketListener;
import com.qualevel.common.fabric.patchnotes.network.PatchNotesNetwork;
import com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork;
import com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork;
import com.qualevel.common.fabric.possession.network.PossessionNetwork;
import com.qualevel.common.fabric.quest.network.QuestNetwork;
import com.qualevel.common.fabric.ranked.network.RankedNetwork;
import com.qualevel.common.fabric.safari.board.network.SafariBoardNetwork;
import com.qualevel.common.fabric.safari.expedition.network.SafariExpeditionNetwork;
import com.qualevel.common.fabric.safari.meteor.entity.SafariMeteorEntities;
import com.qualevel.common.fabric.safari.meteor.entity.SafariMeteorEntityRenderer;
import com.qualevel.common.fabric.shop.network.ShopNetwork;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork;
import com.qualevel.common.fabric.starterguide.network.StarterGuideNetwork;
import com.qualevel.common.fabric.vote.network.VoteNetwork;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_5616;

import org.jetbrains.annotations.NotNull;

/**
 * Fabric creates the instance itself, after AtlasMod.onInitialize, so the client receivers below
 * find their payload types registered.
 */
@Environment(EnvType.CLIENT)
public final class AtlasClientMod implements ClientModInitializer {

    /**
     * One provider for the client's lifetime: the packet listener hands it the HUD text packets and
     * the HUD draws it.
     */
    private static final HudTextProvider HUD_TEXT_PROVIDER = new HudTextProvider();

    /**
     * The provider is static, so code that has no mod instance reaches the same provider that
     * onInitializeClient registers on the HUD.
     */
    public static @NotNull HudTextProvider getHudTextProvider() {
        return HUD_TEXT_PROVIDER;
    }

    /**
     * Fabric calls this on the client. The order runs from the network receivers, to the screen
     * and HUD hooks, to the renderers of the block entities and the meteor entity.
     */
    @Override
    public void onInitializeClient() {
        // There is one call per feature network, twenty-four in all. A new feature's client
        // receivers are installed by adding its initClient call here, and until then its
        // server-to-client packets have no handler on the client.
        BattleUiNetwork.initClient();
        BattleTowerNetwork.initClient();
        ClaimMapNetwork.initClient();
        RankedNetwork.initClient();
        ClanNetwork.initClient();
        GuideNetwork.initClient();
        GymCircuitNetwork.initClient();
        LookupNetwork.initClient();
        CardMarketNetwork.initClient();
        AuctionNetwork.initClient();
        PokespinnerNetwork.initClient();
        PersonalRaidNetwork.initClient();
        VoteNetwork.initClient();
        PatchNotesNetwork.initClient();
        MorphNetwork.initClient();
        PossessionNetwork.initClient();
        ShopNetwork.initClient();
        StarterGuideNetwork.initClient();
        QuestNetwork.initClient();
        InventoryHubNetwork.initClient();
        GoCatchNetwork.initClient();
        SpinCrateNetwork.initClient();
        SafariBoardNetwork.initClient();
        SafariExpeditionNetwork.initClient();
        // The mod's general client packet listener, registered apart from the per-feature
        // receivers above.
        AtlasModClientPacketListener.register();

        // Both inventory hub hooks go in before the HUD text provider and the battle overlay. Each
        // registers its own callbacks.
        InventoryHubDecorator.register();
        InventoryHubHudRenderer.register();
        // The method reference binds the static provider, so every HUD frame draws the instance
        // that getHudTextProvider returns, and that instance is the one other code fills with
        // text.
        HudRenderCallback.EVENT.register(HUD_TEXT_PROVIDER::render);
        // The battle overlay registers its own HUD hook rather than going through the text
        // provider.
        BattleUiOverlayRenderer.register();

        // Each crate draws the GeckoLib model named as its block.
        class_5616.method_32144(AtlasBlockRegistry.MONTHLY_CRATE_BLOCK_ENTITY_TYPE, context -> new MonthlyCrateBlockRenderer(model("monthly_crate")));
        // The five block entities from here down to the victory crate share AnimatedBlockRenderer
        // and differ only in their model id. Each factory ignores its context and builds a new
        // renderer with that id. A new animated block needs its type added here with a model of
        // matching name.
        class_5616.method_32144(AtlasBlockRegistry.POKE_SPINNER_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("poke_spinner")));
        class_5616.method_32144(AtlasBlockRegistry.PREMIER_CRATE_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("premier_crate")));
        class_5616.method_32144(AtlasBlockRegistry.TRAINER_CRATE_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("trainer_crate")));
        class_5616.method_32144(AtlasBlockRegistry.ULTRA_CRATE_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("ultra_crate")));
        class_5616.method_32144(AtlasBlockRegistry.VICTORY_CRATE_BLOCK_ENTITY_TYPE, context -> new AnimatedBlockRenderer(model("victory_crate")));
        // The card display's renderer takes the factory context, so it is passed as a constructor
        // reference. The station and statue renderers ignore the context and take no model id.
        class_5616.method_32144(AtlasBlockRegistry.CARD_DISPLAY_BLOCK_ENTITY_TYPE, CardDisplayBlockEntityRenderer::new);
        class_5616.method_32144(AtlasBlockRegistry.STATION_BLOCK_ENTITY_TYPE, context -> new StationBlockEntityRenderer());
        class_5616.method_32144(AtlasBlockRegistry.STATUE_BLOCK_ENTITY_TYPE, context -> new StatueBlockEntityRenderer());
        // The meteor is an entity, not a block entity, so its renderer is registered through
        // Fabric's entity renderer registry instead of the block entity factory above.
        EntityRendererRegistry.register(SafariMeteorEntities.SAFARI_METEOR, SafariMeteorEntityRenderer::new);
    }

    /**
     * Pairs AtlasMod.MOD_ID with the given name, so each model above is looked up in the mod's own
     * namespace. For example, "ultra_crate" becomes the ultra_crate id under that namespace.
     */
    private static class_2960 model(String name) {
        return class_2960.method_60655(AtlasMod.MOD_ID, name);
    }
}
