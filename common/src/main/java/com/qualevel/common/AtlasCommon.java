/*
 * Holds one process-wide object carrying the project type, a logger and a scheduler provider,
 * reached from anywhere through getInstance(). Any constructor call, whether through initialize()
 * or directly, makes the new object the shared one, so one of them must run before getInstance()
 * is called. Nothing guards against building a second object, and the last one built replaces the
 * earlier one.
 */
package com.qualevel.common;

import com.qualevel.common.scheduler.SchedulerProvider;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AtlasCommon {

    @SuppressWarnings({"NullableProblems", "DataFlowIssue"})
    @Nullable
    private static AtlasCommon INSTANCE = null;

    /**
     * Throws NullPointerException with the given message until some constructor has run, and
     * returns the most recently constructed object after that.
     */
    public static AtlasCommon getInstance() {
        @SuppressWarnings({"NullableProblems", "DataFlowIssue"})
        AtlasCommon instance = Objects.requireNonNull(INSTANCE, "Atlas common has not been initialized.");
        return instance;
    }

    public static @NotNull AtlasCommon initialize(@NotNull AtlasProjectType projectType) {
        return new AtlasCommon(projectType);
    }

    private final AtlasProjectType projectType;
    private final Logger logger;
    private final SchedulerProvider schedulerProvider;

    public AtlasCommon(@NotNull AtlasProjectType projectType) {
        this(projectType, LoggerFactory.getLogger(AtlasCommon.class));
    }

    public AtlasCommon(@NotNull AtlasProjectType projectType, @NotNull Logger logger) {
        this.projectType = Objects.requireNonNull(projectType);
        this.logger = Objects.requireNonNull(logger);
        // This is assigned before the scheduler provider is built, so code run from the
        // SchedulerProvider constructor can already reach this object through getInstance(). At
        // that point getSchedulerProvider() still returns null.
        INSTANCE = this;
        this.schedulerProvider = new SchedulerProvider();
    }

    public @NotNull AtlasProjectType getProjectType() {
        return this.projectType;
    }

    public @NotNull Logger getLogger() {
        return this.logger;
    }

    public @NotNull SchedulerProvider getSchedulerProvider() {
        return this.schedulerProvider;
    }

}
