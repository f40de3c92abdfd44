package com.welrovan.os14.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;

import com.welrovan.os14.launcher.LauncherAppWidgetInfo;
import com.welrovan.os14.launcher.PendingAddItemInfo;

/**
 * A widget of the list: a system widget (type 4) from its provider, or one of the launcher's own
 * (type 5), known by its id.
 */
public class PendingAddWidgetInfo extends PendingAddItemInfo {
    /** The system widget's provider; null for the launcher's own widgets. */
    public final AppWidgetProviderInfo info;
    public final LauncherAppWidgetInfo widgetInfo;

    public PendingAddWidgetInfo(AppWidgetProviderInfo info, int spanX, int spanY) {
        this.info = info;
        this.widgetInfo = new LauncherAppWidgetInfo(-1);
        itemType = ITEM_TYPE_APPWIDGET;
        componentName = info.provider;
        title = info.label;
        setSpans(spanX, spanY);
    }

    public PendingAddWidgetInfo(int kkWidgetId, CharSequence title, int spanX, int spanY) {
        this.info = null;
        this.widgetInfo = new LauncherAppWidgetInfo(kkWidgetId);
        itemType = LauncherAppWidgetInfo.ITEM_TYPE_KK_WIDGET;
        this.title = title;
        widgetInfo.title = title;
        setSpans(spanX, spanY);
    }

    private void setSpans(int x, int y) {
        spanX = minSpanX = x;
        spanY = minSpanY = y;
    }
}
