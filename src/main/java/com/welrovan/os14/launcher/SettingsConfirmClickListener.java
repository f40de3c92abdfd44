/*
 * Dialog listener that routes a click to one of two static handlers by kind, carrying two untyped
 * objects whose real types depend on that kind.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.welrovan.os14.launcher.setting.sub.IconListPreference;

public final class SettingsConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object secondary;

    /**
     * Callers must pair kind with matching types: kind 0 needs a LauncherSetting and an Activity,
     * any other kind an IconListPreference and a BaseAdapter, or onClick throws
     * ClassCastException.
     */
    public SettingsConfirmClickListener(Object target, Object secondary, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (kind) {
            case 0:
                LauncherSetting.onConfirmDialogClick((LauncherSetting) target, (Activity) secondary, di);
                return;
            default:
                // Only this branch forwards the clicked index i.
                IconListPreference.onIconItemSelected((IconListPreference) target, (BaseAdapter) secondary, di, i);
        }
    }
}
