package com.pelvera.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background executor for session logging work. Every instance hands out the same single-thread
 * queue, so tasks run one at a time in the order they were posted, across screens (a page's end is
 * logged before the next page's start).
 */
public class AppExecutors {

    /**
     * Created once when the class loads. Nothing here shuts it down, so its thread lives with the
     * process.
     */
    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor();

    /**
     * Every instance returns this one shared executor.
     */
    public Executor getBackground() {
        return BACKGROUND;
    }
}
