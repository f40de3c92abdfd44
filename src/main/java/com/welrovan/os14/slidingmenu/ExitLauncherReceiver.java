/*
 * A broadcast receiver tied to one activity, which it finishes on every broadcast it receives.
 * Which broadcasts arrive depends on the filter it is registered with.
 */
package com.welrovan.os14.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the launcher when the exit-launcher broadcast arrives.
 */
public final class ExitLauncherReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    public ExitLauncherReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
