/*
 * Runs one of three tasks chosen by type code, with the target's real type set by that code. Type
 * 0 asks the ad manager to load an interstitial ad for a Launcher; type 1 removes ten pref_ga_
 * keys and records version data when AppUtil.isOldUser is true; any other type invokes a
 * CallbackHost.Callback if one was given.
 */
package com.welrovan.os14.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import ads.AdManager;
import callbacks.CallbackHost;
import com.ironsource.mediationsdk.IronSource;
import com.welrovan.os14.launcher.util.AppUtil;
import prefs.PreferenceStore;

public final class LauncherTaskRunnable implements Runnable {
    
    public final int type;
    public final Object target;

    public LauncherTaskRunnable( Object object , int i )
    {
        this.type = i;
        this.target = object;
    }

    @Override
    public final void run()
    {
        switch (type) {
            case 0 :
                Launcher launcher = (Launcher) target;
                BitmapDrawable bitmapDrawable = Launcher.sBackgroundIconBelow;
                launcher.getClass();
                AdManager.getInstance().loadAd(launcher, IronSource.AD_UNIT.INTERSTITIAL);
                return;
            case 1 :
                Launcher launcher2 = (Launcher) target;
                BitmapDrawable bitmapDrawable2 = Launcher.sBackgroundIconBelow;
                launcher2.getClass();
                // When isOldUser is false nothing is removed or written.
                if (AppUtil.isOldUser(launcher2)) {
                    String prefName = PreferenceStore.getPrefsName(launcher2);
                    PreferenceStore store = PreferenceStore.getInstance(launcher2);
                    store.remove(prefName, "pref_ga_already_track_date");
                    store.remove(prefName, "pref_ga_oneday_open_app_num");
                    store.remove(prefName, "pref_ga_oneday_open_app_num_string");
                    store.remove(prefName, "pref_ga_oneday_open_app_times");
                    store.remove(prefName, "pref_ga_oneday_install_app_times");
                    store.remove(prefName, "pref_ga_oneday_uninstall_app_times");
                    store.remove(prefName, "pref_ga_oneday_open_folder_times");
                    store.remove(prefName, "pref_ga_first_run_day_and_hour");
                    store.remove(prefName, "pref_ga_is_oneday_retention_sent");
                    store.remove(prefName, "pref_ga_is_sevenday_retention_sent");
                    // All ten removals are saved by this one commit on the store, before the
                    // default shared preferences are touched.
                    store.commit();
                    // commit writes synchronously, so the thread running this task waits until
                    // both values are stored.
                    PreferenceManager.getDefaultSharedPreferences(launcher2).edit().putInt("key_primary_version", 46).putLong("key_current_version_install_time", System.currentTimeMillis()).commit();
                }
                return;
            default:
                CallbackHost.Callback callback = (CallbackHost.Callback) target;
                // A null callback is ignored.
                if (callback != null) {
                    callback.onCallback();
                    return;
                }
        }
    }
}
