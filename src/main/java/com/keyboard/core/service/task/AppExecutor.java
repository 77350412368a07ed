/*
 * A singleton over one background thread. Jobs run in the order given and never overlap, so each
 * one sees the effects of the jobs before it.
 */
package com.keyboard.core.service.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one job after another, such as synchronous preference writes.
 */
public class AppExecutor {

    private static final AppExecutor INSTANCE = new AppExecutor();

    private final Executor background = Executors.newSingleThreadExecutor();

    public static AppExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        background.execute(runnable);
    }
}
