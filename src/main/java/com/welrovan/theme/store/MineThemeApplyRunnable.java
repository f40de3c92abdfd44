/*
 * Applies the theme at a fixed index of MineThemeView.themes. While the view reports that theme's
 * package as still applying, the task sets busy and reposts itself on the view every 500 ms. Once
 * it is clear, it broadcasts the apply action if the package differs from the current one. It then
 * moves the applied flag from the old entry, found through positionMap, to the new one and
 * refreshes the view.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import model.ThemeInfo;

final class MineThemeApplyRunnable implements Runnable {
    final MineThemeView view;
    final int index;

    MineThemeApplyRunnable(MineThemeView view) {
        this.view = view;
        // The index is always 1, so themes needs an entry at index 1. Otherwise the lookup in run
        // throws before the try block.
        this.index = 1;
    }

    @Override
    public final void run() {
        ThemeInfo theme = (ThemeInfo) view.themes.get(index);
        // The same runnable is reposted, so busy stays true until a later check finds the package
        // no longer applying.
        if (view.isApplying(theme.packageName)) {
            view.busy = true;
            view.postDelayed(this, 500L);
            return;
        }
        view.busy = false;
        try {
            // A null applyPackage is reported and then skips all apply work. Only refreshView
            // runs.
            if (view.applyPackage == null) {
                MobclickThemeReceiver.reportError(view.context, "applyTheme_mApplyThemePkg_is_null");
            }
            if (view.applyPackage != null) {
                // No broadcast is sent when the package is already the current one, but the
                // applied flags are still reset below.
                if (!view.applyPackage.equals(theme.packageName)) {
                    Intent intent = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", theme.name);
                    intent.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(intent);
                }
                // When positionMap has no entry for the current package, the old entry is taken to
                // be index 1.
                int i = 1;
                if (view.positionMap.get(view.applyPackage) != null) {
                    i = ((Integer) view.positionMap.get(view.applyPackage)).intValue();
                }
                ((ThemeInfo) view.themes.get(i)).applied = false;
                view.applyPackage = theme.packageName;
                theme.applied = true;
            }
        } catch (Exception e) {
            // Any failure while applying is reported under one tag, and the view is still
            // refreshed.
            MobclickThemeReceiver.reportError(view.context, "applyTheme_run_ex");
        }
        MineThemeView.refreshView(view);
    }
}
