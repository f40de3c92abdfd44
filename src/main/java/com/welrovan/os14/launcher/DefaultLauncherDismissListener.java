/*
 * When the dialog built by DefaultLauncherPrefClickListener closes, refreshes the LauncherSetting
 * default-launcher summary if isUpdataDefaultLauncherSummarry is set, then sets that flag back to
 * true.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;

final class DefaultLauncherDismissListener implements DialogInterface.OnDismissListener {
    final DefaultLauncherPrefClickListener outer;

    DefaultLauncherDismissListener(DefaultLauncherPrefClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (outer.outer.isUpdataDefaultLauncherSummarry) {
            outer.outer.setDefaultLauncherSummary();
        }

        outer.outer.isUpdataDefaultLauncherSummarry=true;
    }
}
