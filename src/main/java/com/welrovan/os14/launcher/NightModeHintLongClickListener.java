/*
 * Long-press handler that builds and shows a Material dialog, themed by a style id, with a title,
 * a plain TextView message and a positive and a negative button, all taken from resource ids.
 */
package com.welrovan.os14.launcher;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.setting.data.SettingData;

public final class NightModeHintLongClickListener implements View.OnLongClickListener {
    public final Launcher launcher;

    public NightModeHintLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onLongClick(View view) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(launcher, 2131886400);
        builder.setTitle(2131822124);
        TextView messageView = new TextView(launcher);
        messageView.setText(launcher.getResources().getString(2131822122));
        messageView.setTextSize(15.0F);
        // Padding values are raw pixels, so the visible gap changes with screen density.
        messageView.setPadding(20, 10, 10, 20);
        // With night mode off the message is forced to black; with it on, the TextView keeps its
        // default text colour.
        if (!SettingData.getNightModeEnable(launcher)) {
            messageView.setTextColor(Color.BLACK);
        }
        builder.setView(messageView);
        builder.setPositiveButton(2131822123, new IconListDialogListener(launcher, 0));
        // setNegativeButton returns the same builder, so show() runs only after the title, view
        // and both buttons are set.
        builder.setNegativeButton(2131820716, new DesktopSearchCancelListener(1, launcher)).show();
        // Returning false marks the long press as not consumed, even though the dialog is already
        // shown.
        return false;
    }
}
