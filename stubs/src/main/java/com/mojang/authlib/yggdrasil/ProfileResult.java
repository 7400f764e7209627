// Stand-in for authlib's ProfileResult: the profile a session-service look-up found.
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.GameProfile;

public record ProfileResult(GameProfile profile) {
}
