/*
 * The scheduler that runs a SchedulerRunnable. The scheduler feature is absent from the first
 * commit beyond this type and SchedulerProvider; nothing calls a member of either.
 */
package com.qualevel.common.scheduler;

public interface Scheduler {
}
