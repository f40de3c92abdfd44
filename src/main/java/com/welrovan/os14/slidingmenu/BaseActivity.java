/*
 * Hosts the launcher's sliding sidebar. onCreate picks a sidebar theme from the launcher model and
 * night-mode settings, places a SidebarFragment in the menu's behind view, and connects the menu's
 * open, close and scroll callbacks to that fragment. Those callbacks share mFrag and check it for
 * null first. The scroll fade also depends on tempAlpha, which setDesktopColorWallpaper writes.
 * onCreate registers an exit broadcast receiver that onDestroy unregisters, and refreshes the icon
 * cache's color adapter in a way that depends on the API level.
 */
package com.welrovan.os14.slidingmenu;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.guide.PrimeGuideDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;
import com.welrovan.os14.slidingmenu.lib.app.SlidingFragmentActivity;

import iconshape.IconShapeCache;
import prefs.PreferenceStore;
import prime.PrimeGuideHelper;
import wallpaper.PrimaryWallpaperCompat;
import wallpaper.SecondaryWallpaperCompat;

import heyleecher.$1you;

public class BaseActivity extends SlidingFragmentActivity {
    private int mTitleRes = R.string.sidebar_title;
    public static boolean isSideBar;
    /**
     * Alpha the scroll listener last applied to the menu background: 255 times the scroll offset
     * divided by the menu width, so 0 to 255 while the offset stays within the width.
     */
    public int mBackgroundAlpha;
    protected SidebarFragment mFrag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        $1you.get(this);
        super.onCreate(savedInstanceState);
        String launcherModel = SettingData.getLauncherModel(this);
        boolean nightModeEnable = SettingData.getNightModeEnable(this);
        // getLauncherModel must not return null here, because a switch on a null String throws
        // NullPointerException. A value that matches no case leaves the current theme unchanged.
        switch (launcherModel) {
            case "launcher_model_ios":
                setTheme(nightModeEnable ? R.style.SidebarThemeDarkIOS : R.style.SidebarThemeiOS);
                break;
            case "launcher_model_s10":
                setTheme(nightModeEnable ? R.style.SidebarThemeDarkS10 : R.style.SidebarThemeS10);
                break;
            case "launcher_model_normal":
                // The normal model in day mode keeps the theme the activity already has; only
                // night mode switches to SidebarThemeDark.
                if (nightModeEnable) {
                    setTheme(R.style.SidebarThemeDark);
                }
                break;
        }
        setTitle(mTitleRes);
        // The behind view has to contain R.id.fragment_container before the transaction below
        // targets it.
        setBehindContentView(getLayoutInflater().inflate(R.layout.fragment_container, null));
        SharedPreferences shared = PreferenceManager
                .getDefaultSharedPreferences(this);
        isSideBar = shared.getBoolean(
                "pref_desktop_enable_side_bar", false);
        isSideBar = true;
        FragmentTransaction t = this.getSupportFragmentManager()
                .beginTransaction();
        mFrag = new SidebarFragment();
        t.replace(R.id.fragment_container, mFrag);
        t.commit();

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();

        if (isSideBar) {
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

            // sidebar offset
            int spacing = getResources().getDimensionPixelSize(
                    R.dimen.sidebar_offset);
            sm.showContent();
            SharedPreferences sidebarPrefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            String fullscreen = sidebarPrefs.getString(
                    "pref_sidebar_style", getResources().getString(R.string.pref_sidebar_style_value_full));
            // Only the exact value "not full screen" changes the behind width. The default from
            // pref_sidebar_style_value_full, and any other value, leave it as set.
            if (TextUtils.equals(fullscreen, "not full screen")) {
                sm.setBehindWidth(R.dimen.sidebar_width, 0);
            }
            sm.setSlidingEnabled(true);

        } else {

            Point size = new Point();
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                try {
                    // getRealSize includes system decoration areas. If it throws an Error, getSize
                    // supplies the app-visible size instead, and either way the behind width
                    // becomes the full screen width.
                    display.getRealSize(size);
                } catch (Error e) {
                    display.getSize(size);
                }
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);

                sm.setBehindWidth(0, size.x);
            }

            // customize the SlidingMenu

            sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
            sm.setSlidingEnabled(false);
        }

        sm.setBehindScrollScale(1.1f);

        // When the menu finishes opening, this clears the sidebar guide flag, tells the sidebar
        // layout it opened, and then may show the prime guide.
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                if (mFrag != null) {
                    try {
                        if (SettingData.getIsShowSiderbarGuide(mFrag.getContext())) {
                            // mark the sidebar guide as seen
                            Context context = mFrag.getContext();
                            PreferenceStore.getInstance(context).putBoolean(
                                    PreferenceStore.getPrefsName(context), "is_show_sidebar_guide", false);
                        }
                        if (mFrag.sidebarLayout != null) {
                            mFrag.sidebarLayout.onSidebarOpened();
                        }
                    } catch (Exception ignored) {
                    }
                    // This check is outside the try, so a failure here is not swallowed. The guide
                    // is marked shown right after showDialog, so PrimeGuideHelper can decide
                    // against showing it again.
                    if (PrimeGuideHelper.shouldShowPrimeGuide(BaseActivity.this)) {

                        PrimeGuideDialog.showDialog(BaseActivity.this);
                        PrimeGuideHelper.markPrimeGuideShown(BaseActivity.this);
                    }
                }
            }
        });

        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
                if (mFrag != null) {
                    try {
                        // Detaches the blur overlay that applySlideOffset added to the drag layer,
                        // and notifies the sidebar layout.
                        mFrag.removeBlurView();
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        sm.setOnScrollListener(new SlidingMenu.OnScrollListener() {
            @Override
            public void onScroll(float percentOpen) {

                if (mFrag != null) {
                    try {
                        // Any exception is dropped so scrolling goes on. That includes the
                        // Launcher cast inside applySlideOffset failing.
                        mFrag.applySlideOffset(percentOpen);
                    } catch (Exception ignored) {
                    }
                }

                // Only a stored color with zero alpha fades with the scroll. For example, a menu
                // 1080 px wide scrolled by -540 gives 255 * 540 / 1080 = 127.
                if (tempAlpha == 0) {
                    View menu = getSlidingMenu();
                    mBackgroundAlpha = (int) (255 * Math.abs(percentOpen) / menu.getWidth());

                    Drawable background = menu.getBackground();
                    if (background != null) {
                        background.setAlpha(mBackgroundAlpha);
                    }
                }
            }
        });

        setDesktopColorWallpaper();

        mExitBroadcastReceiver = new ExitLauncherReceiver(this);
        registerReceiver(mExitBroadcastReceiver, new IntentFilter(
                "com.welrovan.os14.launcher.broadcast.action_exit_launcher"));

        // On S and later, an IconShapeCache is created for each wallpaper color the compat queries
        // return, and the refresh then runs on the main thread. On M through R, the refresh runs
        // on the thread pool if storage read permission is granted; otherwise it runs
        // synchronously, and only from N on.
        if (Utilities.ATLEAST_S) {
            if (PrimaryWallpaperCompat.query(getSystemService(WallpaperManager.class)) != null) {
                IconShapeCache.primary = new IconShapeCache();
            }
            if (SecondaryWallpaperCompat.query(getSystemService(WallpaperManager.class)) != null) {
                IconShapeCache.secondary = new IconShapeCache();
            }
            LauncherAppState.INSTANCE.get(this).getIconCache().updateColorAdapter();
        } else if (Utilities.ATLEAST_MARSHMALLOW) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Utilities.THREAD_POOL_EXECUTOR.execute(() -> LauncherAppState.getInstance(this).getIconCache().updateColorAdapter());
            } else {
                if (Utilities.ATLEAST_NOUGAT) {
                    LauncherAppState.getInstance(this).getIconCache().updateColorAdapter();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is nulled after unregistering so the receiver is not unregistered a second
        // time. A failing unregister is ignored.
        if (mExitBroadcastReceiver != null) {
            try {
                unregisterReceiver(mExitBroadcastReceiver);
            } catch (Exception ignored) {
            }
            mExitBroadcastReceiver = null;
        }
    }

    protected BroadcastReceiver mExitBroadcastReceiver;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public int mDesktopColorWallpaper;
    public int tempAlpha;

    // applies the desktop color wallpaper preference as the sliding menu background
    public final void setDesktopColorWallpaper() {
        View menu = getSlidingMenu();

        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default 0xFFFFFF has alpha 0, so with no stored value the background is transparent
        // and tempAlpha is 0. A stored 0x80FF0000 gives tempAlpha 128, which turns the scroll fade
        // off.
        int color = mPrefs.getInt("pref_desktop_kk_color_wallpaper", 0xFFFFFF);
        mDesktopColorWallpaper = color;
        tempAlpha = Color.alpha(color);
        menu.setBackgroundColor(mDesktopColorWallpaper);
    }
}
