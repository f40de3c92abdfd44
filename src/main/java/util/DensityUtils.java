package util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.theme.store.beans.ThemeItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Pixel sizes of the screen's bars and dp conversion, and setting a wallpaper from a resource. */
public final class DensityUtils {
    /** Whether the system draws app icons in shapes (adaptive icons), so a theme's icon shape can be set. */
    /** Whether the app is laid out right to left. */
    public static final boolean rtl = android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault())
            == android.view.View.LAYOUT_DIRECTION_RTL;

    public static final boolean isCustomDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /** Up to count of the installed apps, with their labels and icons, to preview a theme on. */
    public static List<ThemeItem> loadThemes(int count, Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ThemeItem> items = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            if (items.size() >= count) {
                break;
            }
            ThemeItem item = new ThemeItem();
            item.title = String.valueOf(info.loadLabel(pm));
            item.packageName = info.activityInfo.packageName;
            item.bitmap = Utilities.createIconBitmap(info.loadIcon(pm), context);
            items.add(item);
        }
        return items;
    }

    /** Whether the lock screen takes a wallpaper of its own. */
    public static boolean supportsLockWallpaper() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True when the display is taller than the area that apps get, the rest being the navigation bar. */
    public static boolean hasNavigationBar(WindowManager windowManager) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics app = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(real);
        windowManager.getDefaultDisplay().getMetrics(app);
        return real.heightPixels > app.heightPixels || real.widthPixels > app.widthPixels;
    }

    public static int getNavigationBarHeight(Resources resources) {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void applyWallpaper(Context context, Resources resources, int drawableId) throws IOException {
        try (InputStream in = resources.openRawResource(drawableId)) {
            WallpaperManager.getInstance(context).setStream(in);
        }
    }
}
