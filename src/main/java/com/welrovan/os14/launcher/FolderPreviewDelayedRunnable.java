/*
 * Second half of the FolderPreviewBackgroundRunnable sequence: it runs two seconds after the first
 * write and sets pref_key_folder_preview_background to "6" in the settings activity's
 * PreferenceStore.
 */
package com.welrovan.os14.launcher;

import prefs.PreferenceStore;

final class FolderPreviewDelayedRunnable implements Runnable {
    final FolderPreviewBackgroundRunnable outer;

    FolderPreviewDelayedRunnable(FolderPreviewBackgroundRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        LauncherSetting setting = outer.outer;
        PreferenceStore.getInstance(setting).putString(PreferenceStore.getPrefsName(setting), "pref_key_folder_preview_background", "6");
    }
}
