/*
 * Calls dismissProgressAndToast on the ThemeApplyActivity that ThemeApplyCallback belongs to.
 * ThemeApplyCallback posts it to the UI thread.
 */
package com.welrovan.theme.store;

final class ThemeApplyBackRunnable implements Runnable {
    final ThemeApplyCallback callback;

    ThemeApplyBackRunnable(ThemeApplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.dismissProgressAndToast();
    }
}
