package com.welrovan.os14.launcher;

import android.content.ContentValues;
import android.content.Intent;

/**
 * A widget placed on the home screen: a system widget bound to appWidgetId, or one of the
 * launcher's own widgets (type 5) whose appWidgetId names which one.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public static final int ITEM_TYPE_KK_WIDGET = 5;

    public int appWidgetId;
    /** The launcher's own widget's settings key (extra appWidgetId), which its setup screen stored them under. */
    public Intent intent;

    @Override
    public Intent getIntent() {
        return intent;
    }

    public LauncherAppWidgetInfo(int appWidgetId) {
        this.appWidgetId = appWidgetId;
        itemType = ITEM_TYPE_APPWIDGET;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherProvider.APPWIDGET_ID, appWidgetId);
    }
}
