/*
 * Records the night-mode switch in two preference files, then asks the panel to refresh night
 * mode.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class NightModeListener implements CompoundButton.OnCheckedChangeListener {

    final ControlCenterPanel panel;

    NightModeListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        SharedPreferences.Editor editor;
        if (checked) {
            Context context = this.panel.context;
            // Both branches set pref_need_to_enable_night_mode to true; only
            // pref_night_mode_enable follows checked. SilentModeListener uses the same file name,
            // so its spelling must stay identical.
            context.getSharedPreferences("pref_control_center_prefernce", Context.MODE_PRIVATE).edit().putBoolean("pref_need_to_enable_night_mode", true).commit();
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_night_mode_enable", true);
        } else {
            Context context = this.panel.context;
            context.getSharedPreferences("pref_control_center_prefernce", Context.MODE_PRIVATE).edit().putBoolean("pref_need_to_enable_night_mode", true).commit();
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_night_mode_enable", false);
        }

        // Both edits use commit, which is synchronous, so both values are stored before
        // refreshNightMode is called.
        editor.commit();
        ControlCenterPanel.refreshNightMode(this.panel);
    }
}
