/*
 * Handles a preference click by broadcasting the exit-launcher action inside this package. When
 * this app is the default launcher it calls HomeReset.reset, and then it finishes the settings
 * activity.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.midelor.launcherguide.HomeReset;

final class ExitLauncherClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ExitLauncherClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
        Intent intent = new Intent("com.welrovan.os14.launcher.broadcast.action_exit_launcher");
        // setPackage limits delivery of the broadcast to receivers in this package.
        intent.setPackage("com.welrovan.os14.launcher");
        launcherSetting.sendBroadcast(intent);
        if (LauncherSetting.isDefaultLauncher(launcherSetting)) {
            HomeReset.reset(launcherSetting);
        }
        // Finishing comes last because the broadcast and the reset both use the activity as their
        // context.
        launcherSetting.finish();
        return false;
    }
}
