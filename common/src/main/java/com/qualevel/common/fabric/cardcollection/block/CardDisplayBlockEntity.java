/*
 * Stores the display's optional owner and one card's id, name, rarity code, rarity name, texture
 * id and serial, all saved and loaded under matching tag keys. setOwner and setCard each finish
 * with the overridden method_5431. After the parent call, that method hands the unchanged state to
 * method_8413 with flag 2 when field_11863 is set and its field_9236 is false. method_38235 and
 * method_16887 use method_38244, so clients see the same fields that the renderer reads through
 * the getters.
 */
package com.qualevel.common.fabric.cardcollection.block;

import com.qualevel.common.fabric.block.AtlasBlockRegistry;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State backing a {@link CardDisplayBlock}: the owner plus the card currently shown,
 * with its id, name, rarity, texture id and serial number. An empty card id means the
 * display holds nothing. Every change is synced to clients.
 */
public final class CardDisplayBlockEntity extends class_2586 {

    @Nullable
    private UUID ownerUuid;
    /**
     * All strings start empty rather than null, so getters, hasCard and tag writes never see null,
     * and a new display shows nothing.
     */
    private String ownerName = "";
    private String cardId = "";
    private String cardName = "";
    private String rarity = "";
    private String rarityName = "";
    private String texture = "";
    /**
     * Defaults to 0 until setCard or a load sets it.
     */
    private int serial;

    public CardDisplayBlockEntity(@NotNull final class_2338 pos, @NotNull final class_2680 state) {
        super(AtlasBlockRegistry.CARD_DISPLAY_BLOCK_ENTITY_TYPE, pos, state);
    }

    /** Records who placed the display. */
    public void setOwner(@NotNull final UUID uuid, @NotNull final String name) {
        this.ownerUuid = uuid;
        this.ownerName = name;
        this.method_5431();
    }

    /**
     * Shows a card on the display.
     *
     * @param cardId     the card's id
     * @param cardName   the card's display name
     * @param rarity     the card's rarity code
     * @param rarityName the rarity's display name
     * @param texture    the texture id to render
     * @param serial     the copy's serial number
     */
    public void setCard(@NotNull final String cardId, @NotNull final String cardName,
            @NotNull final String rarity, @NotNull final String rarityName,
            @NotNull final String texture, final int serial) {
        // All six fields are replaced before the single method_5431 call, so one update carries
        // the whole card. There is no separate clear; passing an empty cardId here makes the
        // display empty.
        this.cardId = cardId;
        this.cardName = cardName;
        this.rarity = rarity;
        this.rarityName = rarityName;
        this.texture = texture;
        this.serial = serial;
        this.method_5431();
    }

    @Nullable
    public UUID getOwnerUuid() {
        return this.ownerUuid;
    }

    @NotNull
    public String getOwnerName() {
        return this.ownerName;
    }

    @NotNull
    public String getCardId() {
        return this.cardId;
    }

    @NotNull
    public String getCardName() {
        return this.cardName;
    }

    @NotNull
    public String getRarity() {
        return this.rarity;
    }

    @NotNull
    public String getRarityName() {
        return this.rarityName;
    }

    @NotNull
    public String getTexture() {
        return this.texture;
    }

    public int getSerial() {
        return this.serial;
    }

    /** True when a card is shown (false = empty display). */
    public boolean hasCard() {
        // Only cardId decides. The other card fields may still hold text while the display counts
        // as empty, and the renderer then shows the card back.
        return !this.cardId.isEmpty();
    }

    public boolean isOwner(@NotNull final UUID uuid) {
        // False while ownerUuid is null, since uuid.equals(null) is false.
        return uuid.equals(this.ownerUuid);
    }

    @Override
    protected void method_11014(@NotNull final class_2487 tag, @NotNull final class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A missing owner key resets the owner to null rather than keeping an earlier one.
        this.ownerUuid = tag.method_25928("owner") ? tag.method_25926("owner") : null;
        this.ownerName = tag.method_10558("ownerName");
        this.cardId = tag.method_10558("cardId");
        this.cardName = tag.method_10558("cardName");
        this.rarity = tag.method_10558("rarity");
        this.rarityName = tag.method_10558("rarityName");
        this.texture = tag.method_10558("texture");
        this.serial = tag.method_10550("serial");
    }

    @Override
    protected void method_11007(@NotNull final class_2487 tag, @NotNull final class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // Omitted when unset, matching the key check on load.
        if (this.ownerUuid != null) {
            tag.method_25927("owner", this.ownerUuid);
        }
        tag.method_10582("ownerName", this.ownerName);
        tag.method_10582("cardId", this.cardId);
        tag.method_10582("cardName", this.cardName);
        tag.method_10582("rarity", this.rarity);
        tag.method_10582("rarityName", this.rarityName);
        tag.method_10582("texture", this.texture);
        tag.method_10569("serial", this.serial);
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @NotNull
    @Override
    public class_2487 method_16887(@NotNull final class_7225.class_7874 registries) {
        return this.method_38244(registries);
    }

    @Override
    public void method_5431() {
        super.method_5431();
        // No update is pushed while field_11863 is null or its field_9236 flag is true.
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 2);
        }
    }
}
