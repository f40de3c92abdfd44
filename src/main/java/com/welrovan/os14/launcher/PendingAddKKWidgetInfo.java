package com.welrovan.os14.launcher;

/**
 * One of the launcher's own widgets waiting to be placed, once its setup screen has answered.
 */
public class PendingAddKKWidgetInfo extends PendingAddItemInfo {
    public final LauncherAppWidgetInfo widgetInfo;

    public PendingAddKKWidgetInfo(LauncherAppWidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        itemType = LauncherAppWidgetInfo.ITEM_TYPE_KK_WIDGET;
    }
}
