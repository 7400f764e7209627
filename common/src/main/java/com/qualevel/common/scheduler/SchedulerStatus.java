/*
 * The two states a scheduler can report: running or stopped.
 */
package com.qualevel.common.scheduler;

public enum SchedulerStatus {
    RUNNING,
    STOPPED
}
