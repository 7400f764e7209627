/*
 * The ranked panel's leaderboard tab: the frame with the tab's art and the player's trophies, and the
 * tab strip that opens the other panels. What the tab holds is not in the first commit.
 */
package com.qualevel.common.fabric.ranked.screen;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public class RankedLeaderboardScreen extends RankedChallengeScreen {

    public RankedLeaderboardScreen() {
        super(class_2561.method_43470("Ranked Leaderboard"));
    }

    @Override
    protected Tab activeTab() {
        return Tab.LEADERBOARD;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        this.drawFrame(ctx);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return button == 0 && this.handleTabClick(mouseX, mouseY) || super.method_25402(mouseX, mouseY, button);
    }
}
