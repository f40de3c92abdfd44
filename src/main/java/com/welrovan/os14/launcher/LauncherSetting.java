package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

/**
 * The launcher's settings screen. Only the member that the folder menu reads is here; the screen
 * comes with the launcher settings' own work.
 */
public class LauncherSetting extends PreferenceActivity {
    /** The missed-call badge switch, while the settings screen shows it. */
    public static CheckBoxPreference mMissedCallCount;
}
