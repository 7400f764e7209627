// Stand-in for Minecraft 1.21.1 RegistryOps (intermediary class_6903). Named by adventure's NonWrappingComponentSerializer.deserialize, which nothing here calls.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public class class_6903<T> implements DynamicOps<T> {
}
