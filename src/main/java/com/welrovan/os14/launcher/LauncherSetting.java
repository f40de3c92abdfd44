package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

/**
 * The launcher's settings screen. Only its missed-call badge preference is named here so far.
 */
public class LauncherSetting extends PreferenceActivity {
    public static CheckBoxPreference mMissedCallCount;
}
