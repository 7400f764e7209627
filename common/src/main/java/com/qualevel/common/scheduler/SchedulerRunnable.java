/*
 * Task callback invoked with the non-null Scheduler that runs it.
 */
package com.qualevel.common.scheduler;

import org.jetbrains.annotations.NotNull;

public interface SchedulerRunnable {
    void run(@NotNull Scheduler scheduler);
}
