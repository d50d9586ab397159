/*
 * Adapts an AccountSyncBinder to Runnable: each run() calls the binder's performSync, so a sync
 * can be posted to a thread or executor.
 */
package com.belvevia.v2.accountmanager;

final class AccountSyncRunnable implements Runnable {

    private final AccountSyncBinder binder;

    private AccountSyncRunnable(
        final AccountSyncBinder binder
    ) {
        this.binder = binder;
    }

    public static Runnable create(final AccountSyncBinder binder) {
        return new AccountSyncRunnable(binder);
    }

    @Override
    public void run() {
        this.binder.performSync();
    }
}
