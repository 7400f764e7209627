/*
 * Sets up the side-independent part of the mod when the loader starts it, on both the client and
 * the dedicated server. onInitialize first calls each feature's static setup method: effects,
 * items, Battle Tower, the safari entities and the many feature network classes. It then registers
 * the payload types that have no feature class of their own, pairing each id with its codec and
 * marking it as server-to-client or client-to-server. All of this runs once, in source order,
 * before any connection exists. Other entrypoints that register packet receivers depend on these
 * types already being known.
 */
package com.qualevel.common.fabric;

import com.qualevel.common.fabric.auction.network.AuctionNetwork;
import com.qualevel.common.fabric.battle.ui.BattleUiNetwork;
import com.qualevel.common.fabric.battletower.BattleTower;
import com.qualevel.common.fabric.block.crate.packet.CrateOpenPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationClosePacket;
import com.qualevel.common.fabric.block.station.packet.client.StationOpenPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationPokemonAddedPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationPokemonRemovedPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationRenderStatePacket;
import com.qualevel.common.fabric.block.station.packet.server.StationAddPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemoveAllPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemovePokemonPacket;
import com.qualevel.common.fabric.cardcollection.network.CardCollectionNetwork;
import com.qualevel.common.fabric.cardmarket.network.CardMarketNetwork;
import com.qualevel.common.fabric.claim.network.ClaimMapNetwork;
import com.qualevel.common.fabric.clan.network.ClanNetwork;
import com.qualevel.common.fabric.cosmetic.packet.ArmorTogglePacket;
import com.qualevel.common.fabric.cosmetic.packet.ClientboundEquippedCosmeticsUpdatePacket;
import com.qualevel.common.fabric.cosmetic.packet.CosmeticManifestPacket;
import com.qualevel.common.fabric.cosmetic.preview.CosmeticPreviewNetwork;
import com.qualevel.common.fabric.effect.EffectRegistry;
import com.qualevel.common.fabric.emoji.network.EmojiNetwork;
import com.qualevel.common.fabric.foreverpack.network.ForeverPackNetwork;
import com.qualevel.common.fabric.gocatch.network.GoCatchNetwork;
import com.qualevel.common.fabric.gocatch.particle.GoCatchParticleTypes;
import com.qualevel.common.fabric.guide.network.GuideNetwork;
import com.qualevel.common.fabric.gymcircuit.network.GymCircuitNetwork;
import com.qualevel.common.fabric.hud.text.packet.HudTextRemovePacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdateContentPacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdatePacket;
import com.qualevel.common.fabric.invhub.network.InventoryHubNetwork;
import com.qualevel.common.fabric.item.AtlasItemRegistry;
import com.qualevel.common.fabric.lookup.network.LookupNetwork;
import com.qualevel.common.fabric.morph.network.MorphNetwork;
import com.qualevel.common.fabric.morph.runtime.network.MorphRuntimeNetwork;
import com.qualevel.common.fabric.packet.PokemonCosmeticPacket;
import com.qualevel.common.fabric.patchnotes.network.PatchNotesNetwork;
import com.qualevel.common.fabric.pc.packet.BulkSealPokemonPacket;
import com.qualevel.common.fabric.pc.packet.DuplicatePCPokemonPacket;
import com.qualevel.common.fabric.pc.packet.SealPokemonPacket;
import com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork;
import com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork;
import com.qualevel.common.fabric.possession.network.PossessionNetwork;
import com.qualevel.common.fabric.quest.network.QuestNetwork;
import com.qualevel.common.fabric.ranked.network.RankedNetwork;
import com.qualevel.common.fabric.rustlingspots.network.RustlingSpotsNetwork;
import com.qualevel.common.fabric.rustlingspots.particle.RustlingParticleTypes;
import com.qualevel.common.fabric.safari.board.network.SafariBoardNetwork;
import com.qualevel.common.fabric.safari.expedition.entity.SafariExpeditionBalloonEntities;
import com.qualevel.common.fabric.safari.expedition.network.SafariExpeditionNetwork;
import com.qualevel.common.fabric.safari.fishing.SafariFishingManager;
import com.qualevel.common.fabric.safari.fishing.SafariFishingNetwork;
import com.qualevel.common.fabric.safari.fishing.entity.SafariFishEntities;
import com.qualevel.common.fabric.safari.meteor.entity.SafariMeteorEntities;
import com.qualevel.common.fabric.safari.racing.RacingNetworkHelper;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextOpenPacket;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextPayloadPacket;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorActionPacket;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorOpenPacket;
import com.qualevel.common.fabric.shop.network.ShopNetwork;
import com.qualevel.common.fabric.skindex.network.SkinDexNetwork;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork;
import com.qualevel.common.fabric.starterguide.network.StarterGuideNetwork;
import com.qualevel.common.fabric.vote.network.VoteNetwork;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state apart from its two constants, and Fabric creates the instance itself, so the
 * class relies on the implicit no-argument constructor.
 */
public final class AtlasMod implements ModInitializer {

    /**
     * Also used as the name of the shared logger below, so log lines written through LOGGER carry
     * this id.
     */
    public static final @NotNull String MOD_ID = "atlas-common-fabric";
    /**
     * Static and created when the class loads, so code can log through it even before onInitialize
     * runs.
     */
    public static final @NotNull Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Fabric calls this once as the common entrypoint, before the dedicated-server or client
     * entrypoints. Nothing here checks the side, so every call below must work without client-only
     * classes.
     */
    @Override
    public void onInitialize() {
        EffectRegistry.registerReloadListener();
        AtlasItemRegistry.initialize();
        BattleTower.init();
        // Each init is a static call with no arguments and no result, so a failure shows up only
        // as an exception. That exception stops the remaining setup calls and registrations in
        // this method and aborts mod loading.
        BattleUiNetwork.init();
        SafariFishEntities.init();
        SafariExpeditionBalloonEntities.init();
        SafariMeteorEntities.init();
        SafariFishingNetwork.init();
        SafariFishingManager.register();
        SafariBoardNetwork.init();
        SafariExpeditionNetwork.init();
        ClaimMapNetwork.init();
        RankedNetwork.init();
        ClanNetwork.init();
        GuideNetwork.init();
        GymCircuitNetwork.init();
        LookupNetwork.init();
        SkinDexNetwork.init();
        CardCollectionNetwork.init();
        CardMarketNetwork.init();
        CosmeticPreviewNetwork.init();
        EmojiNetwork.init();
        AuctionNetwork.init();
        PokespinnerNetwork.init();
        PersonalRaidNetwork.init();
        VoteNetwork.init();
        PatchNotesNetwork.init();
        ForeverPackNetwork.init();
        MorphNetwork.init();
        MorphRuntimeNetwork.init();
        PossessionNetwork.init();
        ShopNetwork.init();
        StarterGuideNetwork.init();
        QuestNetwork.init();
        InventoryHubNetwork.init();
        RacingNetworkHelper.registerPacketTypes();
        RustlingSpotsNetwork.init();
        RustlingParticleTypes.register();
        GoCatchNetwork.init();
        GoCatchParticleTypes.register();
        SpinCrateNetwork.init();

        // playS2C covers packets the server sends during the play phase, and playC2S covers those
        // the client sends. An id needs a separate registration for each direction it travels in,
        // and registering the same id twice for one direction fails at startup.
        PayloadTypeRegistry.playS2C().register(CrateOpenPacket.PACKET_ID, CrateOpenPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(HudTextRemovePacket.PACKET_ID, HudTextRemovePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(HudTextUpdateContentPacket.PACKET_ID, HudTextUpdateContentPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(HudTextUpdatePacket.PACKET_ID, HudTextUpdatePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(InputTextOpenPacket.PACKET_ID, InputTextOpenPacket.CODEC);
        // InputTextOpenPacket goes out to the client and InputTextPayloadPacket comes back, so the
        // two halves of one screen flow are registered in opposite directions. The same pattern
        // repeats for stations, with three client actions and five server updates, and for the NPC
        // editor.
        PayloadTypeRegistry.playC2S().register(InputTextPayloadPacket.PACKET_ID, InputTextPayloadPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(PokemonCosmeticPacket.PACKET_ID, PokemonCosmeticPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(SealPokemonPacket.PACKET_ID, SealPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(BulkSealPokemonPacket.PACKET_ID, BulkSealPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(DuplicatePCPokemonPacket.PACKET_ID, DuplicatePCPokemonPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(CosmeticManifestPacket.PACKET_ID, CosmeticManifestPacket.CODEC);
        // ClientboundEquippedCosmeticsUpdatePacket and ArmorTogglePacket are both
        // server-to-client, so the client only receives these cosmetic states.
        // PokemonCosmeticPacket is the one cosmetic packet registered for the client to send.
        PayloadTypeRegistry.playS2C().register(ClientboundEquippedCosmeticsUpdatePacket.PACKET_ID, ClientboundEquippedCosmeticsUpdatePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(ArmorTogglePacket.PACKET_ID, ArmorTogglePacket.CODEC);
        PayloadTypeRegistry.playC2S().register(StationAddPokemonPacket.PACKET_ID, StationAddPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(StationRemovePokemonPacket.PACKET_ID, StationRemovePokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(StationRemoveAllPokemonPacket.PACKET_ID, StationRemoveAllPokemonPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationOpenPacket.PACKET_ID, StationOpenPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationClosePacket.PACKET_ID, StationClosePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationPokemonAddedPacket.PACKET_ID, StationPokemonAddedPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationPokemonRemovedPacket.PACKET_ID, StationPokemonRemovedPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationRenderStatePacket.PACKET_ID, StationRenderStatePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(NpcEditorOpenPacket.PACKET_ID, NpcEditorOpenPacket.CODEC);
        // The order of these registrations among themselves does not matter, but all of them must
        // finish before a receiver is registered for any of these ids. Fabric rejects a global
        // receiver whose payload type is not yet registered.
        PayloadTypeRegistry.playC2S().register(NpcEditorActionPacket.PACKET_ID, NpcEditorActionPacket.CODEC);
    }
}
