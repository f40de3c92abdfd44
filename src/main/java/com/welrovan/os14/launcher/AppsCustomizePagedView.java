package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.palette.graphics.Palette;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The drawer's apps. Vertical and N Style show them in one scrolling grid; Horizontal shows pages
 * of the home screen's grid size. The order follows the apps-sort setting: 0 name, 1 newest
 * installed, 2 last updated, 3 custom (the loader's order), 5 colour (the icon's main hue; the
 * colour bar then keeps one colour family).
 */
public class AppsCustomizePagedView extends PagedView {
    private final ArrayList<AppInfo> mApps = new ArrayList<>();
    private final Map<AppInfo, Integer> mColorFamilies = new HashMap<>();
    private Launcher mLauncher;
    private boolean mPageBackgroundsVisible = true;
    // The apps take a new sort wherever it is set: the header's buttons, the menu or the settings.
    private final SharedPreferences.OnSharedPreferenceChangeListener mSortListener = (prefs, key) -> {
        if ("pref_apps_sort".equals(key)) {
            refreshAppsViewAfterChangeSort();
        }
    };

    /** Calls op for each app icon that the drawer shows now; the drawer holds no folders. */
    public void mapOverItems(boolean recurse, Workspace.ItemOperator op) {
        mapOverItems(this, op);
    }

    private static void mapOverItems(ViewGroup group, Workspace.ItemOperator op) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BubbleTextView && child.getTag() instanceof ItemInfo) {
                op.evaluate(child, (ItemInfo) child.getTag());
            } else if (child instanceof ViewGroup) {
                mapOverItems((ViewGroup) child, op);
            }
        }
    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(mSortListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(mSortListener);
    }

    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        mApps.addAll(apps);
        mColorFamilies.clear();
        refreshAppsView();
    }

    /** The apps of these packages leave the drawer. */
    public void removeApps(Set<String> packageNames) {
        mApps.removeIf(app -> packageNames.contains(app.componentName.getPackageName()));
        refreshAppsView();
    }

    /** The apps in the order and with the colour filter that the drawer shows them. */
    public List<AppInfo> getShownApps() {
        Context context = getContext();
        int sort = SettingData.getAppsSort(context);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (AppInfo app : mApps) {
            if (sort != 5 || AppsCustomizeTabHost.COLOR_BAR_CHOSEN == 0
                    || colorFamily(app) == AppsCustomizeTabHost.COLOR_BAR_CHOSEN) {
                apps.add(app);
            }
        }
        Collator collator = Collator.getInstance();
        Comparator<AppInfo> byName = (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title));
        switch (sort) {
            case 1:
                Collections.sort(apps, (a, b) -> Long.compare(packageTime(b, true), packageTime(a, true)));
                break;
            case 2:
                Collections.sort(apps, (a, b) -> Long.compare(packageTime(b, false), packageTime(a, false)));
                break;
            case 3:
                break;
            case 5:
                Collections.sort(apps, (a, b) -> Float.compare(hue(a), hue(b)));
                break;
            default:
                Collections.sort(apps, byName);
                break;
        }
        return apps;
    }

    private long packageTime(AppInfo app, boolean installed) {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(app.componentName.getPackageName(), 0);
            return installed ? info.firstInstallTime : info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private float[] hsv(AppInfo app) {
        float[] hsv = new float[3];
        Palette.Swatch swatch = app.iconBitmap == null ? null : Palette.from(app.iconBitmap).generate().getDominantSwatch();
        Color.colorToHSV(swatch == null ? Color.BLACK : swatch.getRgb(), hsv);
        return hsv;
    }

    private float hue(AppInfo app) {
        // Dark and grey icons go after the colours.
        return colorFamily(app) == 6 ? 360f : hsv(app)[0];
    }

    /** The colour bar's family of the app's icon: 1 red, 2 yellow, 3 green, 4 blue, 5 purple, 6 black or grey. */
    int colorFamily(AppInfo app) {
        Integer family = mColorFamilies.get(app);
        if (family == null) {
            float[] hsv = hsv(app);
            if (hsv[2] < 0.25f || hsv[1] < 0.2f) {
                family = 6;
            } else if (hsv[0] < 20 || hsv[0] >= 330) {
                family = 1;
            } else if (hsv[0] < 70) {
                family = 2;
            } else if (hsv[0] < 170) {
                family = 3;
            } else if (hsv[0] < 260) {
                family = 4;
            } else {
                family = 5;
            }
            mColorFamilies.put(app, family);
        }
        return family;
    }

    public void refreshAppsView() {
        int page = mCurrentPage;
        removeAllViews();
        List<AppInfo> apps = getShownApps();
        if ("Horizontal".equals(SettingData.getDrawerOrientation(getContext()))) {
            DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
            int perPage = grid.numColumns * grid.numRows;
            for (int start = 0; start < apps.size(); start += perPage) {
                CellLayout layout = new CellLayout(getContext());
                for (int i = start; i < Math.min(apps.size(), start + perPage); i++) {
                    int rank = i - start;
                    layout.addViewToCellLayout(createIcon(layout, apps.get(i)), -1, i,
                            new CellLayout.LayoutParams(rank % grid.numColumns, rank / grid.numColumns, 1, 1), true);
                }
                addView(layout);
            }
        } else {
            AppsCustomizeCellLayoutNVertical layout = (AppsCustomizeCellLayoutNVertical) LayoutInflater.from(getContext())
                    .inflate(R.layout.apps_customize_vertical, this, false);
            layout.getAppsCustomizeVerticalContainer().setApps(apps, this);
            addView(layout);
        }
        setPageBackgroundsVisible(mPageBackgroundsVisible);
        setCurrentPage(page);
    }

    public void refreshAppsViewAfterChangeOrientation() {
        mCurrentPage = 0;
        refreshAppsView();
    }

    public void refreshAppsViewAfterChangeSort() {
        refreshAppsView();
    }

    /** A drawer icon for the app; a tap starts it through the launcher. */
    public BubbleTextView createIcon(ViewGroup parent, AppInfo app) {
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.drawer_icon, parent, false);
        bindIcon(icon, app);
        return icon;
    }

    public void bindIcon(BubbleTextView icon, AppInfo app) {
        icon.applyFromShortcutInfo(new ShortcutInfo(app), LauncherAppState.getInstance(getContext()).getIconCache());
        icon.setTextColor(getResources().getColor(Launcher.DRAWER_NIGHT_MODE ? R.color.drawer_label_dark : R.color.drawer_label_light, null));
        icon.setOnClickListener(mLauncher);
        icon.applyBadgeState((ItemInfo) icon.getTag(), false);
    }

    /** Scrolls back to the current page, with the vertical list at its top when that page is the first. */
    public void updateCurrentPageScroll() {
        setCurrentPage(mCurrentPage);
        View page = getPageAt(mCurrentPage);
        if (mCurrentPage == 0 && page instanceof AppsCustomizeCellLayoutNVertical) {
            ((AppsCustomizeCellLayoutNVertical) page).getAppsCustomizeVerticalContainer().scrollToPosition(0);
        }
    }

    /** The pages draw the drawer's colour; with the blurred wallpaper behind them they stay clear. */
    public void setPageBackgroundsVisible(boolean visible) {
        mPageBackgroundsVisible = visible;
        for (int i = 0; i < getPageCount(); i++) {
            getPageAt(i).setBackground(visible ? new ColorDrawable(AppsCustomizeTabHost.drawerColor(getContext())) : null);
        }
    }

    /** True when the drawer's list can still scroll towards its top, so a swipe down scrolls it. */
    boolean canScrollUp() {
        View page = getPageAt(mCurrentPage);
        return page instanceof AppsCustomizeCellLayoutNVertical
                && ((AppsCustomizeCellLayoutNVertical) page).getAppsCustomizeVerticalContainer().canScrollVertically(-1);
    }
}
