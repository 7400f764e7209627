// Stand-in for the Fabric loader's ModInitializer: the "main" entrypoint, run on both sides.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
