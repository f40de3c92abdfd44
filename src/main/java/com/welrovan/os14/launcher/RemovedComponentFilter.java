/*
 * Decides, for each item the model walks, whether its component is in componentNames, and sorts
 * the matches for removal. Matches inside a folder are grouped per folder, as ShortcutInfo, in
 * folderAppsToRemove. Matches outside a folder add their view, looked up in children, to
 * childrenToRemove. The return value tells the caller whether the item matched.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class RemovedComponentFilter implements LauncherModel.ItemInfoFilter {
    final ArrayList<View> childrenToRemove;
    final HashMap<ItemInfo, View> children;
    final HashMap<FolderInfo, ArrayList<ShortcutInfo>> folderAppsToRemove;
    final HashSet<ComponentName> componentNames;

    
    RemovedComponentFilter(HashSet componentNames, HashMap folderAppsToRemove, ArrayList childrenToRemove, HashMap children) {
        this.componentNames = componentNames;
        this.folderAppsToRemove = folderAppsToRemove;
        this.childrenToRemove = childrenToRemove;
        this.children = children;
    }

    @Override
    public final boolean filterItem(FolderInfo folderInfo, ItemInfo info, ComponentName componentName) {
        // instanceof is false for null, so a null folderInfo takes the non-folder branch.
        if (folderInfo instanceof FolderInfo) {
            if (componentNames.contains(componentName)) {
                ArrayList<ShortcutInfo> infos;
                // Each folder gets one list, created on its first match and appended to on later
                // matches.
                if (folderAppsToRemove.containsKey(folderInfo)) {
                    infos = folderAppsToRemove.get(folderInfo);
                } else {
                    infos = new ArrayList<>();
                    folderAppsToRemove.put(folderInfo, infos);
                }
                infos.add((ShortcutInfo)info);
                return true;
            }
            return false;
        } else if (componentNames.contains(componentName)) {
            childrenToRemove.add(children.get(info));
            return true;
        } else {
            return false;
        }

    }
}
