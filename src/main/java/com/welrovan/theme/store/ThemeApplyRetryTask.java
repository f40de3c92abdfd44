/*
 * Applies the activity's theme once it is ready. While applyWallpaperFromPackage returns true, the
 * task sets busy and reposts itself on the decor view's handler. It then broadcasts the apply
 * action with the theme and position when the theme is not yet applied, marks it applied and
 * dismisses the progress.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import model.ThemeInfo;

final class ThemeApplyRetryTask implements Runnable {
    final ThemeApplyActivity activity;
    /**
     * position travels in the broadcast as the "position" extra, which MineThemeReceiver reads.
     */
    final int position;

    ThemeApplyRetryTask(ThemeApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        ThemeInfo theme = activity.theme;
        // Not ready yet: check again after 500 ms.
        if (activity.applyWallpaperFromPackage(theme.packageName)) {
            activity.busy = true;
            activity.getWindow().getDecorView().getHandler().postDelayed(this, 500L);
            return;
        }
        activity.busy = false;
        try {
            // A theme already marked applied gets no second broadcast. It is marked applied in
            // either case.
            if (!theme.applied) {
                Intent intent = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
                intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                intent.putExtra("EXTRA_THEME_NAME", theme.name);
                intent.setPackage(activity.getPackageName());
                intent.putExtra("theme_data", activity.theme);
                intent.putExtra("position", position);
                activity.sendBroadcast(intent);
            }
            theme.applied = true;
        } catch (Exception e) {
            // A failure while sending is reported, and the progress is still dismissed below.
            MobclickThemeReceiver.reportError(activity, "applyTheme_run_ex");
        }
        activity.dismissProgressAndToast();
    }
}
