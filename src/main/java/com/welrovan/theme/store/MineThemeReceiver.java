/*
 * Forwards theme broadcasts to MineThemeView. The two action checks are separate if statements,
 * not else-if. An uninstall passes the package, position and name to uninstallTheme. The apply
 * action hands its serialized theme and position to the view's callback when one is set.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import model.ThemeInfo;

final class MineThemeReceiver extends BroadcastReceiver {
    final MineThemeView view;

    MineThemeReceiver(MineThemeView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            // A missing position extra becomes 0.
            MineThemeView.uninstallTheme(view, intent.getStringExtra("uninstall_pkg"), intent.getIntExtra("uninstall_position", 0), intent.getStringExtra("uninstall_name"));
        }
        if (TextUtils.equals(action, view.context.getPackageName() + ".ACTION_APPLY_THEME")) {
            // ThemeApplyRetryTask's broadcast carries both theme_data and position. Senders that
            // omit them give a null theme and position 0.
            ThemeInfo theme = (ThemeInfo) intent.getSerializableExtra("theme_data");
            int intExtra = intent.getIntExtra("position", 0);
            if (view.callback != null) {
                view.callback.onThemeApplied(intExtra, theme);
            }
        }
    }
}
