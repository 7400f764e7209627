/*
 * Registers the mod's blocks under the mod id: the six crates, the binder lectern, the card
 * display, the statue and the two stations, each with its block item, and the block-entity type of
 * each, built for its own block (the stations share one).
 * Everything is registered when the class loads; the block entities read their types from these
 * fields, and initialize() is what loads the class (AtlasItemRegistry.initialize() calls it).
 */
package com.qualevel.common.fabric.block;

import com.qualevel.common.fabric.AtlasMod;
import com.qualevel.common.fabric.block.crate.block.MonthlyCrateBlock;
import com.qualevel.common.fabric.block.crate.block.PokeSpinnerBlock;
import com.qualevel.common.fabric.block.crate.block.PremierCrateBlock;
import com.qualevel.common.fabric.block.crate.block.TrainerCrateBlock;
import com.qualevel.common.fabric.block.crate.block.UltraCrateBlock;
import com.qualevel.common.fabric.block.crate.block.VictoryCrateBlock;
import com.qualevel.common.fabric.block.crate.entity.MonthlyCrateBlockEntity;
import com.qualevel.common.fabric.block.crate.entity.PokeSpinnerBlockEntity;
import com.qualevel.common.fabric.block.crate.entity.PremierCrateBlockEntity;
import com.qualevel.common.fabric.block.crate.entity.TrainerCrateBlockEntity;
import com.qualevel.common.fabric.block.crate.entity.UltraCrateBlockEntity;
import com.qualevel.common.fabric.block.crate.entity.VictoryCrateBlockEntity;
import com.qualevel.common.fabric.block.station.block.MultiBlockStationBlock;
import com.qualevel.common.fabric.block.station.block.StationBlock;
import com.qualevel.common.fabric.block.station.entity.StationBlockEntity;
import com.qualevel.common.fabric.block.statue.block.StatueBlock;
import com.qualevel.common.fabric.block.statue.entity.StatueBlockEntity;
import com.qualevel.common.fabric.cardcollection.block.BinderLecternBlock;
import com.qualevel.common.fabric.cardcollection.block.BinderLecternBlockEntity;
import com.qualevel.common.fabric.cardcollection.block.CardDisplayBlock;
import com.qualevel.common.fabric.cardcollection.block.CardDisplayBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

/**
 * Only static members and a private constructor. Nothing is registered until the class is first
 * initialized.
 */
public final class AtlasBlockRegistry {

    /**
     * The blocks are declared first because the block-entity fields below pass these instances to
     * register, and static initializers run in text order. A type declared above its block would
     * be handed null.
     */
    public static final MonthlyCrateBlock MONTHLY_CRATE = register("monthly_crate", new MonthlyCrateBlock());
    public static final PokeSpinnerBlock POKE_SPINNER = register("poke_spinner", new PokeSpinnerBlock());
    public static final PremierCrateBlock PREMIER_CRATE = register("premier_crate", new PremierCrateBlock());
    public static final TrainerCrateBlock TRAINER_CRATE = register("trainer_crate", new TrainerCrateBlock());
    public static final UltraCrateBlock ULTRA_CRATE = register("ultra_crate", new UltraCrateBlock());
    public static final VictoryCrateBlock VICTORY_CRATE = register("victory_crate", new VictoryCrateBlock());
    public static final BinderLecternBlock BINDER_LECTERN = register("binder_lectern", new BinderLecternBlock());
    public static final CardDisplayBlock CARD_DISPLAY = register("card_display", new CardDisplayBlock());
    public static final StatueBlock STATUE = register("statue", new StatueBlock());
    /**
     * The station and the multiblock station are two separate blocks but share the one
     * block-entity type declared further down.
     */
    public static final StationBlock STATION = register("station", new StationBlock());
    public static final MultiBlockStationBlock MULTIBLOCK_STATION = register("multiblock_station", new MultiBlockStationBlock());

    /**
     * Each type reuses its block's name. Ids only have to be unique within one registry, so a
     * block, its item and its block-entity type can all share one id.
     */
    public static final class_2591<MonthlyCrateBlockEntity> MONTHLY_CRATE_BLOCK_ENTITY_TYPE =
            register("monthly_crate", MonthlyCrateBlockEntity::new, MONTHLY_CRATE);
    public static final class_2591<PokeSpinnerBlockEntity> POKE_SPINNER_BLOCK_ENTITY_TYPE =
            register("poke_spinner", PokeSpinnerBlockEntity::new, POKE_SPINNER);
    public static final class_2591<PremierCrateBlockEntity> PREMIER_CRATE_BLOCK_ENTITY_TYPE =
            register("premier_crate", PremierCrateBlockEntity::new, PREMIER_CRATE);
    public static final class_2591<TrainerCrateBlockEntity> TRAINER_CRATE_BLOCK_ENTITY_TYPE =
            register("trainer_crate", TrainerCrateBlockEntity::new, TRAINER_CRATE);
    public static final class_2591<UltraCrateBlockEntity> ULTRA_CRATE_BLOCK_ENTITY_TYPE =
            register("ultra_crate", UltraCrateBlockEntity::new, ULTRA_CRATE);
    public static final class_2591<VictoryCrateBlockEntity> VICTORY_CRATE_BLOCK_ENTITY_TYPE =
            register("victory_crate", VictoryCrateBlockEntity::new, VICTORY_CRATE);
    public static final class_2591<BinderLecternBlockEntity> BINDER_LECTERN_BLOCK_ENTITY_TYPE =
            register("binder_lectern", BinderLecternBlockEntity::new, BINDER_LECTERN);
    public static final class_2591<CardDisplayBlockEntity> CARD_DISPLAY_BLOCK_ENTITY_TYPE =
            register("card_display", CardDisplayBlockEntity::new, CARD_DISPLAY);
    public static final class_2591<StatueBlockEntity> STATUE_BLOCK_ENTITY_TYPE =
            register("statue", StatueBlockEntity::new, STATUE);
    /**
     * Both station blocks are listed, so StationBlockEntity is built for either of them; a block
     * left out of the list is not tied to this type.
     */
    public static final class_2591<StationBlockEntity> STATION_BLOCK_ENTITY_TYPE =
            register("station", StationBlockEntity::new, STATION, MULTIBLOCK_STATION);

    private AtlasBlockRegistry() {}

    /** Loading the class registers everything above. */
    public static void initialize() {
        // The log line is incidental. Calling this forces class initialization, which runs every
        // register above once, in declaration order.
        AtlasMod.LOGGER.info("Blocks registered");
    }

    /** The block, and its item under the same id. */
    private static <B extends class_2248> B register(@NotNull String name, @NotNull B block) {
        // Every id is namespaced by AtlasMod.MOD_ID, so the name "statue" becomes MOD_ID:statue.
        final class_2960 id = class_2960.method_60655(AtlasMod.MOD_ID, name);
        // The same id is used for two registrations: first the block, then a class_1747 made from
        // it with a new class_1793. This keeps each block and its item registered together.
        class_2378.method_10230(class_7923.field_41175, id, block);
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        // Returns the same instance, typed as the caller's block class, so the fields above keep
        // their concrete types.
        return block;
    }

    /**
     * Builds a block-entity type from the constructor reference and the blocks it belongs to, and
     * registers it under MOD_ID:name. The blocks are varargs so that one type can cover several
     * blocks, as the station type does.
     */
    private static <T extends class_2586> class_2591<T> register(@NotNull String name,
            @NotNull FabricBlockEntityTypeBuilder.Factory<T> factory, @NotNull class_2248... blocks) {
        // Returns the value that registration hands back, which is what the type fields hold.
        return class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(AtlasMod.MOD_ID, name),
                FabricBlockEntityTypeBuilder.create(factory, blocks).build());
    }
}
