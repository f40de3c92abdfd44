package com.welrovan.os14.launcher;

/**
 * A widget placed on the home screen.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId;

    public LauncherAppWidgetInfo(int appWidgetId) {
        this.appWidgetId = appWidgetId;
        itemType = ITEM_TYPE_APPWIDGET;
    }
}
