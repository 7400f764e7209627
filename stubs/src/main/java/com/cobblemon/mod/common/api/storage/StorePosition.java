// Stand-in for Cobblemon's StorePosition: where a Pokémon sits in a store.
package com.cobblemon.mod.common.api.storage;

public interface StorePosition {
}
