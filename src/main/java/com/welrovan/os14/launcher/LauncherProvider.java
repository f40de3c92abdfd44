/*
 * Keeps home-screen items as rows of one SQLite table, served through a content provider whose
 * query, insert, update and delete all act on that table whatever the uri. The database opens
 * through a helper made in onCreate, which also registers the provider with LauncherAppState; the
 * table is created the first time the file is opened. getNextNewItemId hands out ids from a
 * counter seeded once from the largest stored id. getFavoritedApps reads the first home page back
 * through the content resolver and turns its app rows into AppInfo objects.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Stores the items of the home screen and the dock in the favorites table of launcher.db.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.welrovan.os14.launcher.settings";
    public static final String TABLE_FAVORITES = "favorites";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES);

    /**
     * Column names of the favorites table, used both in the CREATE TABLE statement and in the
     * selections and sort orders of this class.
     */
    public static final String _ID = "_id";
    public static final String TITLE = "title";
    public static final String INTENT = "intent";
    public static final String CONTAINER = "container";
    public static final String SCREEN = "screen";
    public static final String CELL_X = "cellX";
    public static final String CELL_Y = "cellY";
    public static final String SPAN_X = "spanX";
    public static final String SPAN_Y = "spanY";
    public static final String ITEM_TYPE = "itemType";
    public static final String APPWIDGET_ID = "appWidgetId";

    private DatabaseHelper mOpenHelper;
    /**
     * -1 means not yet read from the database; getNextNewItemId fills it on first use.
     */
    private long mMaxItemId = -1;

    /**
     * The installed apps of the first home page, in the order of their cells, with icons from the
     * given cache.
     */
    public static ArrayList<AppInfo> getFavoritedApps(Context context, IconCache iconCache) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // The selection keeps desktop application rows on screen 0, and ordering by cellY then
        // cellX gives reading order, row by row from the top. A null cursor ends with an empty
        // list, and the try block closes the cursor when the loop is done.
        try (Cursor c = context.getContentResolver().query(CONTENT_URI, new String[]{INTENT},
                CONTAINER + "=? AND " + SCREEN + "=? AND " + ITEM_TYPE + "=?",
                new String[]{Integer.toString(ItemInfo.CONTAINER_DESKTOP), "0",
                        Integer.toString(ItemInfo.ITEM_TYPE_APPLICATION)}, CELL_Y + "," + CELL_X)) {
            while (c != null && c.moveToNext()) {
                try {
                    // A row is skipped when its intent cannot be parsed, names no component, or
                    // names an activity the package manager no longer knows; the loop goes on with
                    // the next row.
                    ComponentName cn = Intent.parseUri(c.getString(0), 0).getComponent();
                    ActivityInfo info = pm.getActivityInfo(cn, 0);
                    apps.add(new AppInfo(cn, info.loadLabel(pm), UserHandleCompat.myUserHandle(), iconCache));
                } catch (URISyntaxException | PackageManager.NameNotFoundException | NullPointerException ignored) {
                    // The row names no app, or one that is gone.
                }
            }
        }
        return apps;
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        LauncherAppState.setLauncherProvider(this);
        return true;
    }

    /** Ids are handed out here, so an item has its id before it is written. */
    public synchronized long getNextNewItemId() {
        if (mMaxItemId < 0) {
            // IFNULL makes an empty table give 0, so the first id handed out is 1. Example: with a
            // largest stored _id of 7, successive calls return 8, 9 and 10. The method is
            // synchronized, so two callers never get the same value.
            mMaxItemId = DatabaseUtils.longForQuery(mOpenHelper.getReadableDatabase(),
                    "SELECT IFNULL(MAX(" + _ID + "), 0) FROM " + TABLE_FAVORITES, null);
        }
        return ++mMaxItemId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not looked at; the arguments go straight to SQLiteDatabase.query with no
        // grouping.
        return mOpenHelper.getReadableDatabase().query(TABLE_FAVORITES, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets the same directory MIME type.
        return "vnd.android.cursor.dir/" + TABLE_FAVORITES;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(TABLE_FAVORITES, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null uri here.
        return id < 0 ? null : Uri.withAppendedPath(CONTENT_URI, Long.toString(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().delete(TABLE_FAVORITES, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().update(TABLE_FAVORITES, values, selection, selectionArgs);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1 of launcher.db; onCreate below runs only when the file does not yet exist.
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // An INTEGER PRIMARY KEY _id lets SQLite assign an id when a row is inserted without
            // one. appWidgetId is -1 for rows that do not set it.
            db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " ("
                    + _ID + " INTEGER PRIMARY KEY,"
                    + TITLE + " TEXT,"
                    + INTENT + " TEXT,"
                    + CONTAINER + " INTEGER,"
                    + SCREEN + " INTEGER,"
                    + CELL_X + " INTEGER,"
                    + CELL_Y + " INTEGER,"
                    + SPAN_X + " INTEGER,"
                    + SPAN_Y + " INTEGER,"
                    + ITEM_TYPE + " INTEGER,"
                    + APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
