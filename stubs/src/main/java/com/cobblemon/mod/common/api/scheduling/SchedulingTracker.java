// Stand-in for Cobblemon's SchedulingTracker: the clock an entity's scheduled tasks run on, advanced in seconds.
package com.cobblemon.mod.common.api.scheduling;

public class SchedulingTracker {

    private float seconds;

    public void update(float deltaSeconds) {
        this.seconds += deltaSeconds;
    }
}
