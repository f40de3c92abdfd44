package com.welrovan.os14.launcher;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.ComponentKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import iconconfig.IconShapeConfig;
import iconshape.IconShapeCache;
import iconshape.IconShapeHelper;
import iconshape.IconShapeManager;
import utils.ThemeUtil2;

/**
 * The app icons, drawn at the launcher's icon size and kept per activity and user.
 */
public class IconCache {
    private final Context mContext;
    private final HashMap<ComponentKey, Bitmap> mCache = new HashMap<>();
    /** The icon theme's package, and whether the user has picked a theme. */
    public String mThemePackage;
    public boolean mHadChangeTheme;
    private int mColorBg = Color.WHITE;
    private int mColorFg = Color.DKGRAY;

    /** The app's drawable of that id at full resolution, or null. */
    public Drawable getFullResIcon(int iconId, String packageName) {
        try {
            return mContext.getPackageManager().getResourcesForApplication(packageName)
                    .getDrawableForDensity(iconId, android.util.DisplayMetrics.DENSITY_XXHIGH, null);
        } catch (PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    public void setThemePackage(String themePackage) {
        mThemePackage = themePackage;
    }

    /** Takes the wallpaper-colour theme's colours from the current wallpaper. */
    public void updateColorAdapterPreview() {
        WallpaperColors colors = WallpaperManager.getInstance(mContext).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        if (colors != null) {
            mColorBg = colors.getPrimaryColor().toArgb();
            mColorFg = colors.getSecondaryColor() != null ? colors.getSecondaryColor().toArgb() : Color.DKGRAY;
        }
    }

    public int getColorBg() {
        return mColorBg;
    }

    public int getColorFg() {
        return mColorFg;
    }

    /** A new theme: every icon is drawn again when next asked for. */
    public synchronized void clearAndDestroy() {
        mCache.clear();
        IconShapeCache.primary = null;
    }
    /** The applied theme's icon engine, null while neither a theme nor an icon style is applied. */
    private ThemeUtil2 mTheme;
    /** The shapes of the icon styles 1 to 5 that the settings offer (pref_icon_list). */
    private static final String[] ICON_STYLE_SHAPES = {"round", "square", "rounded_square", "squircle", "teardrop"};
    /** The icon style and its own image that the icons are drawn in; the image lies behind each icon. */
    private String mIconStyle;
    private Bitmap mIconBackground;

    public ThemeUtil2 getThemeUtil() {
        return mTheme;
    }

    public IconCache(Context context) {
        mContext = context;
        updateTheme();
    }

    /**
     * The applied theme or icon style changed: icons take the theme's shape, or the icon style's
     * (0 keeps the theme's, 6 puts the picked image behind them) when next asked for.
     */
    public synchronized void updateTheme() {
        String themeName = SettingData.getThemeFileName(mContext);
        mTheme = null;
        if (!themeName.isEmpty()) {
            mTheme = new ThemeUtil2(mContext, false);
            mTheme.applyIcons(mContext, themeName);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        int style = Integer.parseInt(prefs.getString("pref_icon_list", "0"));
        mIconStyle = iconStyle();
        if (style >= 1 && style <= ICON_STYLE_SHAPES.length) {
            if (mTheme == null) {
                mTheme = new ThemeUtil2(mContext, false);
            }
            mTheme.setShape(new IconShapeConfig(ICON_STYLE_SHAPES[style - 1]));
        }
        mIconBackground = null;
        if (style == 6) {
            try (InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(prefs.getString("pref_icon_list_image", "")))) {
                mIconBackground = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                // No image to be read: the icons stay as they are.
            }
        }
        mCache.clear();
    }

    private String iconStyle() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getString("pref_icon_list", "0") + prefs.getString("pref_icon_list_image", "");
    }

    /** True when the icon style picked in the settings is not the one the icons are drawn in. */
    public boolean isIconStyleChanged() {
        return !iconStyle().equals(mIconStyle);
    }

    public synchronized Bitmap getIcon(ComponentName componentName, UserHandleCompat user) {
        ComponentKey key = new ComponentKey(componentName, user);
        Bitmap icon = mCache.get(key);
        if (icon == null) {
            PackageManager pm = mContext.getPackageManager();
            Drawable drawable;
            try {
                drawable = pm.getActivityIcon(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                drawable = pm.getDefaultActivityIcon();
            }
            if (mTheme != null) {
                drawable = mTheme.createThemedIcon(mContext, drawable, null, componentName.getPackageName());
            }
            if (mIconBackground != null) {
                drawable = new LayerDrawable(new Drawable[]{new BitmapDrawable(mContext.getResources(), mIconBackground), drawable});
            }
            icon = Utilities.createIconBitmap(drawable, mContext);
            if (IconShapeManager.isIconShapeEnabled(mContext)) {
                if (IconShapeCache.primary == null) {
                    IconShapeCache.primary = new IconShapeCache();
                }
                icon = new IconShapeHelper(mContext, icon.getWidth()).createIcon(componentName.getPackageName(),
                        componentName.getClassName(), icon, IconShapeManager.getIconShapeConfig(mContext), IconShapeCache.primary, 1f, 0);
            }
            mCache.put(key, icon);
        }
        return icon;
    }

    public synchronized void remove(ComponentName componentName, UserHandleCompat user) {
        mCache.remove(new ComponentKey(componentName, user));
        // The shaped icons are cut again from the icons that are drawn next.
        IconShapeCache.primary = null;
    }

    /** The wallpaper's colours changed: icons are drawn again when next asked for. */
    public synchronized void updateColorAdapter() {
        mCache.clear();
        IconShapeCache.primary = null;
    }
}
