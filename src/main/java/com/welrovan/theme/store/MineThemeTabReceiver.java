/*
 * Handles uninstall and apply broadcasts for MineThemeView. Uninstall goes to uninstallTheme.
 * Apply records the new package, recomputes every entry's applied flag against it and refreshes
 * the view.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import model.ThemeInfo;

final class MineThemeTabReceiver extends BroadcastReceiver {
    final MineThemeView view;

    MineThemeTabReceiver(MineThemeView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            int position = intent.getIntExtra("uninstall_position", 0);
            String pkg = intent.getStringExtra("uninstall_pkg");
            MineThemeView.uninstallTheme(view, pkg, position, intent.getStringExtra("uninstall_name"));
        } else if (TextUtils.equals(action, view.getContext().getPackageName() + ".ACTION_APPLY_THEME")) {
            // A theme file name, when present, is preferred over the package name as the
            // identifier.
            String stringExtra = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
            if (TextUtils.isEmpty(stringExtra)) {
                stringExtra = intent.getStringExtra("EXTRA_THEME_PKG");
            }
            // If neither extra has text, applyPackage keeps its previous value, and the flags are
            // recomputed against that value.
            if (!TextUtils.isEmpty(stringExtra)) {
                view.setApplyPackage(stringExtra);
            }
            if (view.themes != null) {
                // The cast requires themes to really be an ArrayList.
                Iterator<ThemeInfo> it = ((ArrayList<ThemeInfo>) view.themes).iterator();
                while (it.hasNext()) {
                    ThemeInfo next = it.next();
                    boolean z = true;
                    // An entry counts as applied when either its name or its packageName equals
                    // applyPackage. For example, with applyPackage "x", an entry with packageName
                    // "x" becomes true and every other entry false.
                    if (!TextUtils.equals(next.name, view.applyPackage) && !TextUtils.equals(next.packageName, view.applyPackage)) {
                        z = false;
                    }
                    next.applied = z;
                }
            }
            // The view is refreshed even when themes is null.
            MineThemeView.refreshView(view);
        }
    }
}
