/*
 * Builds the home screen's grid and sizes. The constructor fixes the orientation and the grid
 * counts from SettingData, then calls loadSettings. loadSettings fills the mutable sizes from the
 * default SharedPreferences and can be called again to refresh them. The final grid counts never
 * change after construction.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * The home screen's grid and sizes on this device.
 */
public class DeviceProfile {
    public final boolean isLandscape;
    public final int numColumns;
    public final int numRows;
    public final int numHotseatIcons;
    public static final String PREF_DESKTOP_TITLE_SIZE = "pref_desktop_title_size";
    public static final String PREF_DOCK_ICON_SIZE = "pref_dock_icon_size";
    public static final String PREF_FOLDER_TITLE_SIZE = "pref_folder_title_size";
    public int iconSizePx;
    public int hotseatIconSizePx;
    public int iconTextSizePx;
    public int folderIconTextSizePx;
    /** The "clip" folder preview style: the small icons with no background. */
    public boolean folderPreviewClip;
    public boolean showDockLabel;
    public int folderNumRows;
    public int folderNumColumns;
    public int horizontalMarginPx;
    public int verticalMarginPx;

    /** Reads the sizes that the launcher's settings store; progress 50 of 100 is the default size. */
    public void loadSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int base = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // The desktop icon scale comes from SettingData. The dock, labels and margins read raw
        // preference keys instead.
        iconSizePx = Math.round(base * SettingData.getDesktopIconScale(context));
        // The dock icon scale is 0.5 plus progress/100. Progress 0 gives 0.5×, 50 gives 1.0× and
        // 100 gives 1.5×. With a 48px base, progress 80 gives 48 × 1.3 = 62.4, which rounds to
        // 62px.
        hotseatIconSizePx = Math.round(base * (0.5f + prefs.getInt(PREF_DOCK_ICON_SIZE, 50) / 100f));
        iconTextSizePx = labelSizePx(prefs, PREF_DESKTOP_TITLE_SIZE, metrics);
        folderIconTextSizePx = labelSizePx(prefs, PREF_FOLDER_TITLE_SIZE, metrics);
        folderPreviewClip = "clip".equals(prefs.getString("pref_folder_preview_style", "grid"));
        showDockLabel = prefs.getBoolean("pref_dock_show_label", true);
        folderNumRows = prefs.getInt("pref_max_folder_grid_row_size", 3);
        folderNumColumns = prefs.getInt("pref_max_folder_grid_column_size", 3);
        // The margins are stored as strings and parsed, with each step worth 8dp, so "1" gives 8dp
        // and "0" gives none. A stored value that isn't an integer throws a NumberFormatException.
        horizontalMarginPx = Utilities.pxFromDp(8 * Integer.parseInt(prefs.getString("pref_desktop_horizontal_margin", "1")), metrics);
        verticalMarginPx = Utilities.pxFromDp(8 * Integer.parseInt(prefs.getString("pref_desktop_vertical_margin", "0")), metrics);
    }

    /** A label size of the settings: progress 0 to 100 gives 8 to 16 dp. */
    private static int labelSizePx(SharedPreferences prefs, String key, DisplayMetrics metrics) {
        // Dividing by 100f keeps the fraction. Progress 30 gives 8 + 240/100 = 10.4dp, and
        // progress 50 gives 12dp.
        return Utilities.pxFromDp(8 + prefs.getInt(key, 50) * 8 / 100f, metrics);
    }

    public DeviceProfile(Context context) {
        Resources res = context.getResources();
        isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        numColumns = SettingData.getDesktopGridColumn(context);
        numRows = SettingData.getDesktopGridRow(context);
        numHotseatIcons = SettingData.getDockIconNum(context);
        // loadSettings runs last, once the final fields are set.
        loadSettings(context);
    }

}
