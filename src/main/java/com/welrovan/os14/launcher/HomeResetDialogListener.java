/*
 * Calls HomeReset.reset on the settings screen held by the captured
 * DefaultLauncherPrefClickListener, then clears that screen's isUpdataDefaultLauncherSummarry flag
 * and closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.welrovan.os14.launcher.util.Slog;
import com.midelor.launcherguide.HomeReset;

public final class HomeResetDialogListener implements DialogInterface.OnClickListener {
    public final DefaultLauncherPrefClickListener outer;

    public HomeResetDialogListener(DefaultLauncherPrefClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DefaultLauncherPrefClickListener outer = this.outer;
        outer.getClass();
        int level = Slog.LEVEL;
        // Any exception is swallowed; after a failed reset the flag keeps its value and the dialog
        // stays open.
        try {
            CheckBoxPreference checkBoxPreference = LauncherSetting.mMissedCallCount;
            HomeReset.reset(outer.outer);
            outer.outer.isUpdataDefaultLauncherSummarry = false;
            dialogInterface.dismiss();
        } catch (Exception e) {
        }
    }
}
