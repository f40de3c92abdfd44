/*
 * Writes "1" to pref_key_folder_preview_background, then posts FolderPreviewDelayedRunnable on the
 * window's decor view, which overwrites it with "6" two seconds later.
 */
package com.welrovan.os14.launcher;

import prefs.PreferenceStore;

final class FolderPreviewBackgroundRunnable implements Runnable {
    final LauncherSetting outer;

    FolderPreviewBackgroundRunnable(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        LauncherSetting setting = outer;
        PreferenceStore.getInstance(setting).putString(PreferenceStore.getPrefsName(setting), "pref_key_folder_preview_background", "1");
        outer.getWindow().getDecorView().postDelayed(new FolderPreviewDelayedRunnable(this), 2000L);
    }
}
