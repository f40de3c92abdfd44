package util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;

/**
 * Device checks for the control centre and the eye protection screen: the MIUI version, the
 * overlay permission and its Xiaomi app-op, and a safe activity start.
 */
public final class DeviceUtils {
    /** From Android 6 an app needs the user's permission to draw over other apps. */
    public static final boolean requiresOverlayPermission = Build.VERSION.SDK_INT >= 23;

    private DeviceUtils() {
    }

    /** The MIUI version from "ro.miui.ui.version.name" ("V8" gives 8), or -1 off MIUI. */
    public static int getMiuiVersion() {
        try {
            String name = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return Integer.parseInt(name.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean canDrawOverlays(Context context) {
        return !requiresOverlayPermission || Settings.canDrawOverlays(context);
    }

    /** Xiaomi's own switch for floating windows: the app-op 24 must be allowed. */
    public static boolean hasXiaomiPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            return ((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class)
                    .invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName())) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
