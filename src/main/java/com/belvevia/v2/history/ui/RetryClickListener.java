/*
 * Routes the error Snackbar's Retry tap to ChatHistoryFragment.onRetryClicked, which asks the
 * presenter to refresh.
 */
package com.belvevia.v2.history.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final ChatHistoryFragment fragment;

    private RetryClickListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnClickListener create(ChatHistoryFragment fragment) {
        return new RetryClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onRetryClicked(view);
    }
}
