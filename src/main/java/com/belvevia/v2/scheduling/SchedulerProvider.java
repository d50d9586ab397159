/*
 * Holds two rx Schedulers, fixed at construction, and hands them out under several alias names.
 * Every background-named getter returns the same object, and every UI-named getter returns the
 * other, so callers may use any name.
 */
package com.belvevia.v2.scheduling;

import rx.Scheduler;

/**
 * The two schedulers the v2 presenters use: one for background work (network, disk) and one for
 * delivering results to the UI. Tests can pass immediate schedulers.
 */
public class SchedulerProvider {

    private final Scheduler backgroundScheduler;
    private final Scheduler mainScheduler;

    /**
     * Neither argument is checked: the getters return exactly what was passed in, null included.
     */
    public SchedulerProvider(Scheduler backgroundScheduler, Scheduler mainScheduler) {
        this.backgroundScheduler = backgroundScheduler;
        this.mainScheduler = mainScheduler;
    }

    /**
     * The background scheduler.
     */
    public Scheduler io() {
        return backgroundScheduler;
    }

    /**
     * Same object as io(); the aliases differ only in name.
     */
    public Scheduler ioScheduler() {
        return backgroundScheduler;
    }

    public Scheduler subscribeScheduler() {
        return backgroundScheduler;
    }

    public Scheduler backgroundScheduler() {
        return backgroundScheduler;
    }

    /**
     * The UI scheduler.
     */
    public Scheduler mainThread() {
        return mainScheduler;
    }

    /**
     * Same object as mainThread().
     */
    public Scheduler mainScheduler() {
        return mainScheduler;
    }

    public Scheduler observeScheduler() {
        return mainScheduler;
    }

    public Scheduler ui() {
        return mainScheduler;
    }
}
