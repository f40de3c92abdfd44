package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * After a custom drawer colour is stored: the style becomes "Custom" and the launcher is recreated
 * to take it.
 */
final class DrawerBgColorApplyRunnable implements Runnable {
    final DrawerBgColorChangeListener parent;

    DrawerBgColorApplyRunnable(DrawerBgColorChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SettingData.setDrawerBgColorStyle(parent.parent.host.mContext, "Custom");
        new LauncherRecreateRunnable(parent.parent).run();
    }
}
