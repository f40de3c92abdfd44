package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.ComponentKey;

import java.util.HashMap;

import utils.ThemeUtil2;

/**
 * The app icons, drawn at the launcher's icon size and kept per activity and user.
 */
public class IconCache {
    private final Context mContext;
    private final HashMap<ComponentKey, Bitmap> mCache = new HashMap<>();
    /** The applied theme's icon engine, null while no theme is applied. */
    private ThemeUtil2 mTheme;

    public IconCache(Context context) {
        mContext = context;
        updateTheme();
    }

    /** The applied theme changed: icons take its shape when next asked for. */
    public synchronized void updateTheme() {
        String themeName = SettingData.getThemeFileName(mContext);
        mTheme = null;
        if (!themeName.isEmpty()) {
            mTheme = new ThemeUtil2(mContext, false);
            mTheme.applyIcons(mContext, themeName);
        }
        mCache.clear();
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
            icon = Utilities.createIconBitmap(drawable, mContext);
            mCache.put(key, icon);
        }
        return icon;
    }

    public synchronized void remove(ComponentName componentName, UserHandleCompat user) {
        mCache.remove(new ComponentKey(componentName, user));
    }

    /** The wallpaper's colours changed: icons are drawn again when next asked for. */
    public synchronized void updateColorAdapter() {
        mCache.clear();
    }
}
