package com.welrovan.os14.launcher.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The font packages installed on the phone: packages named FONT_PACKAGE_PREFIX..., as font apps
 * publish them. A scan runs on its own thread and reports to the handler: arg1 1 with the package
 * in hand, 2 with the count found so far, 3 at the end (isSave when the list was stored under
 * PREF_USER_FONTS).
 */
public final class UserFonts {
    public static final String FONT_PACKAGE_PREFIX = "com.monotype.android.font.";
    public static final String PREF_USER_FONTS = "pref_user_fonts";
    private static UserFonts sInstance;
    private volatile boolean mStopped;

    public static class WorkerArgs {
        public String PkgName;
        public int PkgCount;
        public boolean isSave;
    }

    public static synchronized UserFonts GetInstance() {
        if (sInstance == null) {
            sInstance = new UserFonts();
        }
        return sInstance;
    }

    /** The font packages found by the last completed scan. */
    public static Set<String> getSavedFonts(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PREF_USER_FONTS, new LinkedHashSet<>());
    }

    public void ScanAvailablePkg(Context context, Handler handler) {
        mStopped = false;
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Set<String> fonts = new LinkedHashSet<>();
            List<ApplicationInfo> apps = app.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo info : apps) {
                if (mStopped) {
                    break;
                }
                WorkerArgs args = new WorkerArgs();
                args.PkgName = info.packageName;
                send(handler, 1, args);
                if (info.packageName.startsWith(FONT_PACKAGE_PREFIX)) {
                    fonts.add(info.packageName);
                    WorkerArgs count = new WorkerArgs();
                    count.PkgCount = fonts.size();
                    send(handler, 2, count);
                }
            }
            WorkerArgs done = new WorkerArgs();
            done.PkgCount = fonts.size();
            done.isSave = !mStopped;
            if (done.isSave) {
                PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet(PREF_USER_FONTS, fonts).commit();
            }
            send(handler, 3, done);
        }, "UserFonts").start();
    }

    private static void send(Handler handler, int step, WorkerArgs args) {
        Message message = handler.obtainMessage();
        message.arg1 = step;
        message.obj = args;
        handler.sendMessage(message);
    }

    public void StopScaning() {
        mStopped = true;
    }
}
