// Stand-in for the Fabric loader's EnvType: the physical side.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
