/*
 * Runs each load and each package removal on one static worker thread and posts the results to the
 * main thread, where the weakly held Callbacks receive them. A load queries the launchable
 * activities, sorts them by name and copies them into mBgAllAppsList, drops hidden apps, then
 * rebuilds the home screen from the provider in two passes, folders first and then every row, and
 * gives each app still without a row a place, writing its new row as it goes. The static
 * sBgDataModel list mirrors the top-level items and is guarded by locking on itself, and the
 * static database helpers keep it in step when items move or are deleted. Without a prior
 * initialize call, loads still run but nothing is bound.
 */
package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.hideapps.App;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Loads the launchable apps from the package manager and the home screen's items from
 * LauncherProvider, on a worker thread, then binds them to the launcher on the main thread. Apps
 * that have no place yet get the dock's free cells on the first start, then the first free cell of
 * the pages.
 */
public class LauncherModel {
    /**
     * Started in the static block; its single looper runs loadAndBind and removePackage one at a
     * time in the order they are posted, so a removal never runs alongside a load.
     */
    static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    private static final Handler sWorker;

    static {
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
    }

    /** The items the last load bound. */
    public static final BgDataModel sBgDataModel = new BgDataModel();

    /** Hands the items the last load bound to a consumer that waits for them. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void notifyConsumer(LauncherModel model, androidx.core.util.Consumer consumer) {
        // The consumer receives the shared model object itself, synchronously on the caller's
        // thread, so it sees whatever the last load or later moves and deletes left in
        // workspaceItems.
        consumer.accept(sBgDataModel);
    }

    public interface Callbacks {
        void bindItems(List<ItemInfo> items);

        void bindAllApplications(ArrayList<AppInfo> apps);

        /** The apps of these packages are gone: their icons leave the home screen. */
        void bindComponentsRemoved(HashSet<String> packageNames);
    }

    /** Picks items by their component; parent is the folder that holds the item, or null. */
    public interface ItemInfoFilter {
        boolean filterItem(FolderInfo parent, ItemInfo info, ComponentName componentName);
    }

    /** The items, and the apps in their folders, that the filter picks. */
    public static ArrayList<ItemInfo> filterItemInfos(Iterable<ItemInfo> infos, ItemInfoFilter filter) {
        // Only shortcuts with a component are tested, at top level with a null parent or inside a
        // folder with that folder; other items are never picked.
        ArrayList<ItemInfo> picked = new ArrayList<>();
        for (ItemInfo info : infos) {
            if (info instanceof ShortcutInfo) {
                ShortcutInfo item = (ShortcutInfo) info;
                if (item.componentName != null && filter.filterItem(null, item, item.componentName)) {
                    picked.add(item);
                }
            } else if (info instanceof FolderInfo) {
                for (ShortcutInfo item : ((FolderInfo) info).contents) {
                    if (item.componentName != null && filter.filterItem((FolderInfo) info, item, item.componentName)) {
                        picked.add(item);
                    }
                }
            }
        }
        return picked;
    }

    /** Removed packages: their apps leave the lists and launcher.db, then the launcher's screen. */
    final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no data there is no package to act on; EXTRA_REPLACING set means the package is
            // being replaced rather than gone, so its items stay.
            if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            // Posted to the worker, so it runs after any queued load rather than during it.
            sWorker.post(() -> removePackage(context, packageName));
        }
    };

    private void removePackage(Context context, String packageName) {
        // mBgAllAppsList is public and also refilled by loadAllApps, so each change to it takes
        // its lock.
        synchronized (mBgAllAppsList) {
            mBgAllAppsList.removeIf(app -> packageName.equals(app.componentName.getPackageName()));
        }
        HashSet<String> packages = new HashSet<>();
        packages.add(packageName);
        ArrayList<ItemInfo> gone;
        synchronized (sBgDataModel) {
            // Collecting into a separate list first lets the deletes below change workspaceItems
            // without disturbing this iteration; the folders themselves stay.
            gone = filterItemInfos(sBgDataModel.workspaceItems,
                    (parent, info, cn) -> packageName.equals(cn.getPackageName()));
        }
        for (ItemInfo info : gone) {
            // Each call removes the row and takes the sBgDataModel lock itself to drop the item
            // from the list.
            deleteItemFromDatabase(context, info);
        }
        // Binding happens on the main thread, after the rows are already gone.
        mMainHandler.post(() -> {
            Callbacks callbacks = mCallbacks == null ? null : mCallbacks.get();
            if (callbacks != null) {
                callbacks.bindComponentsRemoved(packages);
            }
        });
    }

    public static class BgDataModel {
        public final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
    }

    private final LauncherAppState mApp;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so the model does not keep the callbacks' object alive; every post checks for null
     * before binding.
     */
    private WeakReference<Callbacks> mCallbacks;
    /**
     * Every launchable app in name order, hidden ones included; replaced as a whole on each load.
     */
    public final ArrayList<AppInfo> mBgAllAppsList = new ArrayList<>();

    /** Apps by their names, in the order of the current language. */
    public static Comparator<AppInfo> getAppNameComparator() {
        // A new Collator on each call, for the default locale at that moment, so the order follows
        // the current language.
        Collator collator = Collator.getInstance();
        return (a, b) -> collator.compare(a.title.toString(), b.title.toString());
    }

    LauncherModel(LauncherAppState app) {
        mApp = app;
    }

    public void initialize(Callbacks callbacks) {
        // Replaces any earlier callbacks.
        mCallbacks = new WeakReference<>(callbacks);
    }

    public void startLoader() {
        sWorker.post(this::loadAndBind);
    }

    private void loadAndBind() {
        Context context = mApp.getContext();
        // loadAllApps copies its result into mBgAllAppsList before returning, so removing hidden
        // apps from this list leaves that copy whole.
        ArrayList<AppInfo> apps = loadAllApps(context);
        // Hidden apps stay in mBgAllAppsList (the hidden-apps grid) but leave the pages and the drawer.
        apps.removeIf(app -> App.isHidden(context, app.componentName));
        ArrayList<ItemInfo> items = loadWorkspace(context, apps);
        // The shared list is swapped in one locked step so a reader holding the lock never sees it
        // half filled.
        synchronized (sBgDataModel) {
            sBgDataModel.workspaceItems.clear();
            sBgDataModel.workspaceItems.addAll(items);
        }
        // Items are bound before the app list; both lists are handed over as they are, not copied.
        mMainHandler.post(() -> {
            Callbacks callbacks = mCallbacks == null ? null : mCallbacks.get();
            if (callbacks != null) {
                callbacks.bindItems(items);
                callbacks.bindAllApplications(apps);
            }
        });
    }

    private ArrayList<AppInfo> loadAllApps(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Flags 0: every activity that answers MAIN with category LAUNCHER gives one AppInfo, all
        // for the current user.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            apps.add(new AppInfo(cn, info.loadLabel(pm), user, mApp.getIconCache()));
        }
        Collator collator = Collator.getInstance();
        Collections.sort(apps, (a, b) -> collator.compare(a.title.toString(), b.title.toString()));
        synchronized (mBgAllAppsList) {
            mBgAllAppsList.clear();
            mBgAllAppsList.addAll(apps);
        }
        return apps;
    }

    private ArrayList<ItemInfo> loadWorkspace(Context context, ArrayList<AppInfo> apps) {
        // Built from the list without hidden apps, so an app row naming a hidden or uninstalled
        // app finds no entry and is deleted below.
        HashMap<ComponentName, AppInfo> installed = new HashMap<>();
        for (AppInfo app : apps) {
            installed.put(app.componentName, app);
        }
        ArrayList<ItemInfo> items = new ArrayList<>();
        // Components that kept a row this load; used to drop duplicate rows and, at the end, to
        // find apps still needing a place.
        HashSet<ComponentName> placed = new HashSet<>();
        HashMap<Long, FolderInfo> folders = new HashMap<>();
        ContentResolver resolver = context.getContentResolver();
        String coverKey = SettingData.getFolderMakeCoverKey(context);
        // The first pass reads only folder rows, so every folder is in the map before the second
        // pass meets items whose container is a folder id, whatever their row order.
        try (Cursor c = resolver.query(LauncherProvider.CONTENT_URI, null, LauncherProvider.ITEM_TYPE + " IN (?, ?)",
                new String[]{Integer.toString(ItemInfo.ITEM_TYPE_FOLDER),
                        Integer.toString(ItemInfo.ITEM_TYPE_PRIVATE_FOLDER)}, null)) {
            while (c != null && c.moveToNext()) {
                FolderInfo folder = new FolderInfo();
                folder.id = c.getLong(c.getColumnIndexOrThrow(LauncherProvider._ID));
                folder.itemType = c.getInt(c.getColumnIndexOrThrow(LauncherProvider.ITEM_TYPE));
                // A folder is a make-folder unless the cover key contains ':' + id + ';'; for id
                // 12 the test looks for ':12;'.
                folder.isMakefolder = !coverKey.contains(":" + folder.id + ";");
                folder.title = c.getString(c.getColumnIndexOrThrow(LauncherProvider.TITLE));
                readPlace(c, folder);
                // A span of three columns selects expand style 1; any other span gives 0.
                folder.expandStyle = folder.spanX == 3 ? 1 : 0;
                folders.put(folder.id, folder);
                items.add(folder);
            }
        }
        // The second pass reads every row in id order, folders included; folder rows match neither
        // branch and then leave at the application check.
        try (Cursor c = resolver.query(LauncherProvider.CONTENT_URI, null, null, null, LauncherProvider._ID)) {
            while (c != null && c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow(LauncherProvider._ID));
                int itemType = c.getInt(c.getColumnIndexOrThrow(LauncherProvider.ITEM_TYPE));
                Intent intent;
                try {
                    // A missing or unparsable intent column leaves intent null; a shortcut row
                    // like that is skipped, but its row stays.
                    intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(LauncherProvider.INTENT)), 0);
                } catch (URISyntaxException | NullPointerException e) {
                    intent = null;
                }
                ItemInfo other = null;
                if (itemType == ItemInfo.ITEM_TYPE_SHORTCUT && intent != null) {
                    other = ShortcutInfo.fromShortcutIntent(context, intent, c.getString(c.getColumnIndexOrThrow(LauncherProvider.TITLE)));
                } else if (itemType == ItemInfo.ITEM_TYPE_APPWIDGET || itemType == LauncherAppWidgetInfo.ITEM_TYPE_KK_WIDGET) {
                    LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(c.getInt(c.getColumnIndexOrThrow(LauncherProvider.APPWIDGET_ID)));
                    widget.itemType = itemType;
                    widget.title = c.getString(c.getColumnIndexOrThrow(LauncherProvider.TITLE));
                    widget.intent = intent;
                    other = widget;
                }
                if (other != null) {
                    other.id = id;
                    readPlace(c, other);
                    FolderInfo folder = folders.get(other.container);
                    // Only shortcuts go into a folder; a widget whose container is a folder id
                    // still lands at top level.
                    if (folder != null && other instanceof ShortcutInfo) {
                        folder.contents.add((ShortcutInfo) other);
                    } else {
                        items.add(other);
                    }
                }
                // Everything from here handles application rows only.
                if (itemType != ItemInfo.ITEM_TYPE_APPLICATION) {
                    continue;
                }
                AppInfo app = intent == null ? null : installed.get(intent.getComponent());
                // placed.add returns false for a component seen before, and rows come in id order,
                // so the lowest id for an app is kept: if rows 4 and 9 name the same component,
                // row 4 stays and row 9 is deleted.
                if (app == null || !placed.add(app.componentName)) {
                    // The app is gone, or this row repeats one: the row goes.
                    resolver.delete(LauncherProvider.CONTENT_URI, LauncherProvider._ID + "=?",
                            new String[]{Long.toString(id)});
                    continue;
                }
                ShortcutInfo info = new ShortcutInfo(app);
                info.id = id;
                readPlace(c, info);
                FolderInfo folder = folders.get(info.container);
                if (folder != null) {
                    folder.contents.add(info);
                } else {
                    items.add(info);
                }
            }
        }
        // True only when the database gave no folder, widget, shortcut or kept app row, which is
        // the only case in which unplaced apps may fill the dock.
        boolean firstLoad = items.isEmpty();
        DeviceProfile profile = mApp.getDynamicGrid().getDeviceProfile();
        // Apps removed from the home screen stay off it (they stay in the drawer).
        String removed = SettingData.getOS14RemoveAppsComponentName(context);
        for (AppInfo app : apps) {
            // The removed-apps setting holds short component names, each followed by ';'.
            if (placed.contains(app.componentName) || removed.contains(app.componentName.toShortString() + ";")) {
                continue;
            }
            ShortcutInfo info = new ShortcutInfo(app);
            // On a first load an app tries the dock and falls back to a page when the dock is
            // full; later loads go straight to a page. With 4 dock icons, the first four unplaced
            // apps take ranks 0 to 3 and the fifth takes the first free page cell, such as page 0,
            // (0,0).
            if (!(firstLoad && placeInHotseat(info, items, profile))) {
                placeOnPage(info, items, profile);
            }
            // Gives the new item a provider id and a row at the place just chosen.
            addItemToDatabase(context, info, info.container, info.screenId, info.cellX, info.cellY);
            // Added right after placing, so the next app's isOccupied scan sees this cell as
            // taken.
            items.add(info);
        }
        return items;
    }

    private static void readPlace(Cursor c, ItemInfo info) {
        // Reads the six place columns; a missing column makes getColumnIndexOrThrow throw.
        info.container = c.getLong(c.getColumnIndexOrThrow(LauncherProvider.CONTAINER));
        info.screenId = c.getLong(c.getColumnIndexOrThrow(LauncherProvider.SCREEN));
        info.cellX = c.getInt(c.getColumnIndexOrThrow(LauncherProvider.CELL_X));
        info.cellY = c.getInt(c.getColumnIndexOrThrow(LauncherProvider.CELL_Y));
        info.spanX = c.getInt(c.getColumnIndexOrThrow(LauncherProvider.SPAN_X));
        info.spanY = c.getInt(c.getColumnIndexOrThrow(LauncherProvider.SPAN_Y));
    }

    private static boolean placeInHotseat(ShortcutInfo info, List<ItemInfo> items, DeviceProfile profile) {
        // Dock slots are ranks along cellX on row 0 of screen 0; the first free rank wins.
        for (int rank = 0; rank < profile.numHotseatIcons; rank++) {
            if (!isOccupied(items, ItemInfo.CONTAINER_HOTSEAT, 0, rank, 0)) {
                info.container = ItemInfo.CONTAINER_HOTSEAT;
                info.screenId = 0;
                info.cellX = rank;
                info.cellY = 0;
                return true;
            }
        }
        return false;
    }

    private static void placeOnPage(ShortcutInfo info, List<ItemInfo> items, DeviceProfile profile) {
        // Screens have no upper bound: the scan goes row by row, left to right, then on to the
        // next page until a cell is free. With 4 columns and (0,0) and (1,0) taken, the app lands
        // at (2,0).
        for (long screen = 0; ; screen++) {
            for (int y = 0; y < profile.numRows; y++) {
                for (int x = 0; x < profile.numColumns; x++) {
                    if (!isOccupied(items, ItemInfo.CONTAINER_DESKTOP, screen, x, y)) {
                        info.container = ItemInfo.CONTAINER_DESKTOP;
                        info.screenId = screen;
                        info.cellX = x;
                        info.cellY = y;
                        return;
                    }
                }
            }
        }
    }

    private static boolean isOccupied(List<ItemInfo> items, long container, long screen, int x, int y) {
        for (ItemInfo item : items) {
            // A cell is taken when it lies inside an item's span rectangle: an item at cellX 1
            // with spanX 2 covers x 1 and 2. Only items in the given list count, so folder
            // contents never take a cell.
            if (item.container == container && item.screenId == screen && x >= item.cellX
                    && x < item.cellX + item.spanX && y >= item.cellY && y < item.cellY + item.spanY) {
                return true;
            }
        }
        return false;
    }

    /** Gives the item a new id and writes it at the given place. */
    public static void addItemToDatabase(Context context, ItemInfo item, long container, long screenId,
                                         int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        // Any id the item had is replaced; unlike moveItemInDatabase, this leaves sBgDataModel as
        // it is.
        item.id = LauncherAppState.getLauncherProvider().getNextNewItemId();
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // Put after onAddToDatabase, so this id wins over any _ID that method writes.
        values.put(LauncherProvider._ID, item.id);
        context.getContentResolver().insert(LauncherProvider.CONTENT_URI, values);
    }

    /** Writes the item's place and fields over its row. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // The row is found by item.id; the new values come from onAddToDatabase alone.
        context.getContentResolver().update(LauncherProvider.CONTENT_URI, values, LauncherProvider._ID + "=?",
                new String[]{Long.toString(item.id)});
    }

    /**
     * Stores the item's new place. The model's list holds what lies on the pages and in the dock;
     * an item moved into a folder leaves it.
     */
    public static void moveItemInDatabase(Context context, ItemInfo item, long container, long screenId,
                                          int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        synchronized (sBgDataModel) {
            // Desktop and hotseat are the top-level containers; any other container, such as a
            // folder id, takes the item out of the list, and a move back to top level adds it only
            // once.
            boolean topLevel = container == ItemInfo.CONTAINER_DESKTOP || container == ItemInfo.CONTAINER_HOTSEAT;
            if (!topLevel) {
                sBgDataModel.workspaceItems.remove(item);
            } else if (!sBgDataModel.workspaceItems.contains(item)) {
                sBgDataModel.workspaceItems.add(item);
            }
        }
        // The row is written after the in-memory list changes, outside its lock.
        updateItemInDatabase(context, item);
    }

    /** The item's row goes, and for a folder the rows of its contents too. */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        ContentResolver resolver = context.getContentResolver();
        String[] id = {Long.toString(item.id)};
        resolver.delete(LauncherProvider.CONTENT_URI, LauncherProvider._ID + "=?", id);
        if (item instanceof FolderInfo) {
            // A folder's contents are the rows whose container column equals the folder's id.
            resolver.delete(LauncherProvider.CONTENT_URI, LauncherProvider.CONTAINER + "=?", id);
        }
        synchronized (sBgDataModel) {
            // Removal goes by equals on the item; an item not in the list leaves it unchanged.
            sBgDataModel.workspaceItems.remove(item);
        }
    }
}
