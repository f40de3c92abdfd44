package com.welrovan.os14.launcher;

import android.app.AlertDialog;
import android.os.Handler;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Handles a new drawer background style from the drawer's menu. "Custom" first asks for the colour
 * (DrawerBgColorChangeListener stores it); another new style is stored and the launcher is
 * recreated 200 ms later (LauncherRecreateRunnable) to take it.
 */
final class DrawerBgStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final AppsCustomizeTabHost host;
    final String styleBefore;

    DrawerBgStyleChangeListener(AppsCustomizeTabHost host, String styleBefore) {
        this.host = host;
        this.styleBefore = styleBefore;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String style = (String) newValue;
        if ("Custom".equals(style)) {
            int[] colors = host.getResources().getIntArray(R.array.drawer_bg_colors);
            DrawerBgColorChangeListener colorListener = new DrawerBgColorChangeListener(this);
            new AlertDialog.Builder(host.mContext)
                    .setTitle(R.string.drawer_bg_color_title)
                    .setItems(R.array.drawer_bg_color_names, (dialog, which) -> colorListener.onPreferenceChange(null, colors[which]))
                    .show();
            // The style is stored with the colour.
            return false;
        }
        if (!style.equals(styleBefore)) {
            SettingData.setDrawerBgColorStyle(host.mContext, style);
            new Handler().postDelayed(new LauncherRecreateRunnable(this), 200L);
        }
        return true;
    }
}
