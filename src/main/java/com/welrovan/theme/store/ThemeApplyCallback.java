/*
 * Whenever back is called, ignores the string and posts ThemeApplyBackRunnable to the UI thread.
 * The activity's UI work then runs there whatever thread back is called from.
 */
package com.welrovan.theme.store;

import listener.BackListener;

final class ThemeApplyCallback implements BackListener {
    final ThemeApplyActivity activity;

    ThemeApplyCallback(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void back(String str) {
        activity.runOnUiThread(new ThemeApplyBackRunnable(this));
    }
}
