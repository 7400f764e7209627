/*
 * Stores an optional owner UUID, an owner name and a set id for one lectern, saving them under the
 * keys owner, ownerName and setId and reading the same keys back. Each setter finishes with the
 * overridden method_5431, which after the parent call passes the unchanged state to method_8413
 * with flag 2 on the entity's level. method_38235 and method_16887 build what clients receive from
 * method_38244, so clients get the same fields as the saved tag.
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
 * State backing a {@link BinderLecternBlock}: the lectern's owner and the card set id
 * it is bound to. Every change is synced to clients.
 */
public final class BinderLecternBlockEntity extends class_2586 {

    @Nullable
    private UUID ownerUuid;
    /**
     * Starts empty rather than null, so getters and tag writes never handle null.
     */
    private String ownerName = "";
    private String setId = "";

    public BinderLecternBlockEntity(@NotNull final class_2338 pos, @NotNull final class_2680 state) {
        super(AtlasBlockRegistry.BINDER_LECTERN_BLOCK_ENTITY_TYPE, pos, state);
    }

    /** Records the lectern's owner. */
    public void setOwner(@NotNull final UUID uuid, @NotNull final String name) {
        this.ownerUuid = uuid;
        this.ownerName = name;
        this.method_5431();
    }

    public void setSetId(@NotNull final String setId) {
        this.setId = setId;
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

    /** The set this lectern's binder belongs to, or empty when none is assigned yet. */
    @NotNull
    public String getSetId() {
        return this.setId;
    }

    /**
     * False while ownerUuid is null, since uuid.equals(null) is false.
     */
    public boolean isOwner(@NotNull final UUID uuid) {
        return uuid.equals(this.ownerUuid);
    }

    @Override
    protected void method_11014(@NotNull final class_2487 tag, @NotNull final class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A tag without the owner key clears the field instead of leaving an earlier owner in
        // place.
        this.ownerUuid = tag.method_25928("owner") ? tag.method_25926("owner") : null;
        this.ownerName = tag.method_10558("ownerName");
        this.setId = tag.method_10558("setId");
    }

    @Override
    protected void method_11007(@NotNull final class_2487 tag, @NotNull final class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // Skipped when unset, which the key check on load relies on.
        if (this.ownerUuid != null) {
            tag.method_25927("owner", this.ownerUuid);
        }
        tag.method_10582("ownerName", this.ownerName);
        tag.method_10582("setId", this.setId);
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
