package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

/**
 * The launcher's settings screen. Only the member that the guide's dialog listener reads is here
 * so far.
 */
public class LauncherSetting extends PreferenceActivity {
    public static CheckBoxPreference mMissedCallCount;
}
