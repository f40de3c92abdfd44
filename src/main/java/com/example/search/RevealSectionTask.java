/*
 * Replaces the loading layout with the content layout and starts showAnimator; it changes views,
 * so it has to run on the UI thread.
 */
package com.example.search;

import android.view.View;

final class RevealSectionTask implements Runnable {
    final SearchActivity activity;

    RevealSectionTask(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        activity.searchBinding.contentLayout.setVisibility(View.VISIBLE);
        activity.searchBinding.loadingLayout.setVisibility(View.GONE);
        activity.showAnimator.start();
    }
}
