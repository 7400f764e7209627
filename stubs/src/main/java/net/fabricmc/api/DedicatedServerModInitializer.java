// Stand-in for the Fabric loader's DedicatedServerModInitializer: the "server" entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
