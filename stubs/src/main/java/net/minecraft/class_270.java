// Stand-in for Minecraft 1.21.1 AbstractTeam (intermediary class_270): a team that decorates its members' names.
package net.minecraft;

public abstract class class_270 {

    public abstract class_5250 method_1198(class_2561 name);
}
