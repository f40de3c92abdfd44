package cache;

import com.welrovan.os14.launcher.LauncherApplication;

import network.NetworkCheck;

/**
 * Whether the app is online, for callers that hold no context.
 */
public final class CacheModeUtil {
    private CacheModeUtil() {
    }

    public static boolean isConnected() {
        return NetworkCheck.isNetworkAvailable(LauncherApplication.getContext());
    }
}
