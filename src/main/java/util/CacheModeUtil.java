package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrovan.os14.launcher.LauncherApplication;

/**
 * Whether a network is up, which decides if web pages load fresh or from the cache.
 */
public final class CacheModeUtil {
    private CacheModeUtil() {
    }

    public static boolean isNetworkAvailable() {
        Context context = LauncherApplication.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
