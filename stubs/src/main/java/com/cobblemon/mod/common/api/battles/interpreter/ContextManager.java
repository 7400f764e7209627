// Stand-in for Cobblemon's ContextManager: the battle contexts in force, by type.
package com.cobblemon.mod.common.api.battles.interpreter;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ContextManager {

    private Map<BattleContext.Type, List<BasicContext>> contexts = new EnumMap<>(BattleContext.Type.class);

    /** Null when no context of that type is in force. */
    public Collection<BattleContext> get(BattleContext.Type type) {
        List<BasicContext> list = this.contexts.get(type);
        return list == null ? null : List.copyOf(list);
    }
}
