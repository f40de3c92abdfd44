package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Writes the launcher's settings into SharedPreferences files. The launcher's own file is the
 * default preferences file, so values written here are read back through
 * PreferenceManager.getDefaultSharedPreferences too. Every put is applied at once.
 */
public final class PreferenceStore {
    private static PreferenceStore sInstance;
    private final Context mContext;

    private PreferenceStore(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Each put is applied when it is made, so the callback runs at once. */
    public void apply(Runnable callback) {
        callback.run();
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PreferenceStore(context);
        }
        return sInstance;
    }

    /** The name of the launcher's settings file: the default preferences file. */
    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private SharedPreferences.Editor edit(String file) {
        return mContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
    }

    public void putBoolean(String file, String key, boolean value) {
        edit(file).putBoolean(key, value).apply();
    }

    public void putString(String file, String key, String value) {
        edit(file).putString(key, value).apply();
    }

    public void putFloat(String file, String key, float value) {
        edit(file).putFloat(key, value).apply();
    }

    public void putInt(int value, String file, String key) {
        edit(file).putInt(key, value).apply();
    }

    public void putLong(String file, long value, String key) {
        edit(file).putLong(key, value).apply();
    }

    public void remove(String file, String key) {
        edit(file).remove(key).apply();
    }

    /** Writes the file to disk before returning. */
    public void commit(String file) {
        edit(file).commit();
    }

    /** Each put is applied when it is made, so nothing is left pending. */
    public void apply() {
    }
}
