/*
 * Receives broadcasts and acts only when the intent is non-null, its action is the sidebar Google
 * Now change action, and its "extra_boolean" extra is true. A missing extra counts as false.
 */
package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;

final class ShowSidebarGoogleNowReceiver extends BroadcastReceiver {
    final LauncherSetting launcherSetting;

    ShowSidebarGoogleNowReceiver(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is ignored instead of being dereferenced.
        if (intent != null) {
            // TextUtils.equals returns false for a null action instead of throwing.
            if (TextUtils.equals(intent.getAction(), "com.welrovan.os14.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW") && intent.getBooleanExtra("extra_boolean", false)) {
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            }
        }
    }
}
