/*
 * Built by AtlasCommon's constructor. The scheduler feature is absent from the first commit beyond
 * this class and Scheduler; nothing calls a member of either.
 */
package com.qualevel.common.scheduler;

public final class SchedulerProvider {
}
