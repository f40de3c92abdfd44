/*
 * When run, calls ThemeApplyActivity.refreshState with its activity, so the refresh can be passed
 * wherever a Runnable is needed.
 */
package com.welrovan.theme.store;

final class ThemeApplyRunnable implements Runnable {
    final ThemeApplyActivity activity;

    ThemeApplyRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ThemeApplyActivity.refreshState(activity);
    }
}
