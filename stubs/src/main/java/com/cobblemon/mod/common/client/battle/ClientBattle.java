// Stand-in for Cobblemon's ClientBattle: the client's picture of a battle, its two sides.
package com.cobblemon.mod.common.client.battle;

public class ClientBattle {

    private final ClientBattleSide side1 = new ClientBattleSide();
    private final ClientBattleSide side2 = new ClientBattleSide();

    public ClientBattleSide getSide1() {
        return this.side1;
    }

    public ClientBattleSide getSide2() {
        return this.side2;
    }
}
