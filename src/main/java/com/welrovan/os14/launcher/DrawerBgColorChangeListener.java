/*
 * Saves a newly picked drawer background color and schedules a DrawerBgColorApplyRunnable to apply
 * it after a short delay.
 */
package com.welrovan.os14.launcher;

import android.os.Handler;
import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;

import prefs.PreferenceStore;

final class DrawerBgColorChangeListener implements Preference.OnPreferenceChangeListener {
    final DrawerBgStyleChangeListener parent;

    DrawerBgColorChangeListener(DrawerBgStyleChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be an Integer. Picking the color already stored while the parent's
        // styleBefore is "Custom" is accepted without saving or reapplying anything.
        if((SettingData.getDrawerBgColor(this.parent.host.mContext) == ((Integer)newValue).intValue()) && (TextUtils.equals("Custom", this.parent.styleBefore))) {
            return true;
        }

        PreferenceStore.getInstance(this.parent.host.mContext).putInt(((Integer)newValue).intValue(), PreferenceStore.getPrefsName(this.parent.host.mContext), "pref_drawer_bg_color");
        // The apply step runs 200 ms after the save, on a Handler bound to the calling thread's
        // Looper.
        new Handler().postDelayed(new DrawerBgColorApplyRunnable(this), 200L);
        return true;
    }
}
