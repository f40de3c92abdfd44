/*
 * Holds one home-screen item's kind, place and title: its id, its container (a folder's id or one
 * of the two negative container constants), screen, cell, span and owning user. onAddToDatabase
 * copies these, plus the intent from getIntent, into LauncherProvider's columns. Subclasses supply
 * an intent by overriding getIntent. An unplaced item starts with id and container NO_ID, screen
 * and cells -1, and a one-by-one span.
 */
package com.welrovan.os14.launcher;

import android.content.ContentValues;
import android.content.Intent;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

/**
 * An item of the home screen, the dock or a folder, as stored in LauncherProvider's favorites
 * table.
 */
public class ItemInfo {
    public static final long NO_ID = -1;
    public static final int CONTAINER_DESKTOP = -100;
    public static final int CONTAINER_HOTSEAT = -101;
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_APPWIDGET = 4;
    /** The folder whose apps are hidden from the drawer. */
    public static final int ITEM_TYPE_PRIVATE_FOLDER = -4;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public CharSequence title;
    public UserHandleCompat user = UserHandleCompat.myUserHandle();

    /**
     * Base items carry no intent, so onAddToDatabase writes a null INTENT column unless a subclass
     * overrides this.
     */
    public Intent getIntent() {
        return null;
    }

    /** The columns that LauncherModel writes for this item. */
    void onAddToDatabase(ContentValues values) {
        values.put(LauncherProvider.ITEM_TYPE, itemType);
        values.put(LauncherProvider.CONTAINER, container);
        values.put(LauncherProvider.SCREEN, screenId);
        values.put(LauncherProvider.CELL_X, cellX);
        values.put(LauncherProvider.CELL_Y, cellY);
        values.put(LauncherProvider.SPAN_X, spanX);
        values.put(LauncherProvider.SPAN_Y, spanY);
        // A null title is stored as a null column, not as the text "null".
        values.put(LauncherProvider.TITLE, title == null ? null : title.toString());
        Intent intent = getIntent();
        // The intent is stored as its toUri(0) string, or as null when there is none.
        values.put(LauncherProvider.INTENT, intent == null ? null : intent.toUri(0));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screenId + " cell(" + cellX + "," + cellY + ") title=" + title + ")";
    }
}
