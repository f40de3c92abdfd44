package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * The home screen's grid and sizes on this device.
 */
public class DeviceProfile {
    public final boolean isLandscape;
    public final int numColumns;
    public final int numRows;
    public final int numHotseatIcons;
    public final int iconSizePx;

    public DeviceProfile(Context context) {
        Resources res = context.getResources();
        isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        numColumns = SettingData.getDesktopGridColumn(context);
        numRows = SettingData.getDesktopGridRow(context);
        numHotseatIcons = SettingData.getDockIconNum(context);
        iconSizePx = res.getDimensionPixelSize(R.dimen.app_icon_size);
    }

}
