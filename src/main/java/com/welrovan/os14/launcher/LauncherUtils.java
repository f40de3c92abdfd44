package com.welrovan.os14.launcher;

/**
 * What the home screen does when an item is removed, once its view is gone.
 */
public final class LauncherUtils {
    private LauncherUtils() {
    }

    /** The item, and a folder's contents with it, leave the model and launcher.db. */
    public static void removeItem(Launcher launcher, DropTarget.DragObject dragObject, ItemInfo info) {
        if (info.itemType == ItemInfo.ITEM_TYPE_APPWIDGET) {
            // The system widget's binding goes with it.
            launcher.getAppWidgetHost().deleteAppWidgetId(((LauncherAppWidgetInfo) info).appWidgetId);
        }
        LauncherModel.deleteItemFromDatabase(launcher, info);
    }
}
