package com.welrovan.os14.launcher;

import android.content.Context;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

import prefs.PreferenceStore;

/**
 * A folder on the home screen or in the dock, with the icons it holds.
 */
public class FolderInfo extends ItemInfo {
    /** What shows the folder: it follows the contents as they change. */
    public interface FolderListener {
        void onAdd(ShortcutInfo item);

        void onRemove(ShortcutInfo item, boolean animate);
    }

    public final ArrayList<ShortcutInfo> contents = new ArrayList<>();
    /** The large folder's shape on the home screen: 0 is 3x3 over two cells, 1 is 1x4 over three. */
    public int expandStyle;
    /** False while the folder's icon shows a cover instead of its apps (its id is in the cover key). */
    public boolean isMakefolder = true;
    private final ArrayList<FolderListener> mListeners = new ArrayList<>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    public void addListener(FolderListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        mListeners.remove(listener);
    }

    /** The folder's views are made again: the old ones stop following it. */
    public void removeListeners() {
        mListeners.clear();
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
        for (FolderListener listener : new ArrayList<>(mListeners)) {
            listener.onAdd(item);
        }
    }

    public void remove(ShortcutInfo item, boolean animate) {
        contents.remove(item);
        for (FolderListener listener : new ArrayList<>(mListeners)) {
            listener.onRemove(item, animate);
        }
    }

    /** Takes ":id;" out of the cover key, so the folder shows its apps again. */
    public static void removeMakeCoverKey(Context context, long folderId) {
        String keys = SettingData.getFolderMakeCoverKey(context).replace(":" + folderId + ";", "");
        Launcher.isGuesturesMakeCover = !keys.isEmpty();
        PreferenceStore.getInstance(context).putString(PreferenceStore.getPrefsName(context),
                "pref_folder_make_cover_key", keys);
    }
}
