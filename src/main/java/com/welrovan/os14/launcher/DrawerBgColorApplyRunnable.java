package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * After a custom drawer colour is stored: the style becomes "Custom" and the launcher is recreated
 * to take it.
 */
final class DrawerBgColorApplyRunnable implements Runnable {
    final AppsCustomizeTabHost$9$1 parent;

    DrawerBgColorApplyRunnable(AppsCustomizeTabHost$9$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SettingData.setDrawerBgColorStyle(parent.parent.host.mContext, "Custom");
        new AppsCustomizeTabHost$9$2(parent.parent).run();
    }
}
