/*
 * Handles changes to the folder preview style. The value "clip" disables the folder preview
 * background preference, and any other value enables it.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

final class FolderPreviewChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    FolderPreviewChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // String concatenation turns a null value into "null" instead of throwing, so null takes
        // the enabling branch.
        String str = "" + obj;
        if (TextUtils.equals(str, "clip")) {
            // The background preference field may be null, so each branch checks it before use.
            if (launcherSetting.pref_key_folder_preview_background != null) {
                launcherSetting.pref_key_folder_preview_background.setEnabled(false);
            }
        } else if (launcherSetting.pref_key_folder_preview_background != null) {
            launcherSetting.pref_key_folder_preview_background.setEnabled(true);
        }
        // The change is always accepted, whichever branch ran.
        return true;
    }
}
