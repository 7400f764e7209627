// Stand-in for Cobblemon's GraalShowdownUnbundler: unbundles Showdown into the game folder's showdown/ (the stand-in ships no bundle, so the folder stays empty).
package com.cobblemon.mod.common.battles.runner.graal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

public class GraalShowdownUnbundler {

    public void attemptUnbundle() {
        try {
            Files.createDirectories(FabricLoader.getInstance().getGameDir().resolve("showdown"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
