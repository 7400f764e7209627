// Stand-in for authlib's MinecraftSessionService: looks profiles up by id.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.yggdrasil.ProfileResult;

import java.util.UUID;

public interface MinecraftSessionService {

    /** The profile with that id, or null when none is known. */
    ProfileResult fetchProfile(UUID profileId, boolean requireSecure);
}
