package com.welrovan.os14.launcher;

import java.util.ArrayList;

/**
 * A folder on the home screen or in the dock, with the icons it holds.
 */
public class FolderInfo extends ItemInfo {
    public final ArrayList<ShortcutInfo> contents = new ArrayList<>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }
}
