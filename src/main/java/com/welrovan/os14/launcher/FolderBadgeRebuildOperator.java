/*
 * Rebuilds the badge of each folder icon whose id is in folderIds from the badges the launcher's
 * badge data provider already holds for the folder's items, without changing any stored count.
 * Folders that are not listed, or whose view is not a FolderIcon, are left alone.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;

import java.util.HashSet;
import java.util.Iterator;

final class FolderBadgeRebuildOperator implements Workspace.ItemOperator {
    final HashSet folderIds;
    
    final Workspace this$0;
    
    FolderBadgeRebuildOperator(Workspace workspace, HashSet folderIds) {
        this$0 = workspace;
        this.folderIds = folderIds;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        if ((info instanceof FolderInfo) && folderIds.contains(info.id) && (view instanceof FolderIcon)) {
            FolderBadgeInfo folderBadgeInfo = new FolderBadgeInfo();
            Iterator iterator = ((FolderInfo) info).contents.iterator();
            while (iterator.hasNext()) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) iterator.next();
                // The folder badge starts empty, so an empty folder ends with an empty
                // FolderBadgeInfo.
                folderBadgeInfo.addBadgeInfo(this$0.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
            }
            ((FolderIcon) view).setBadgeInfo(folderBadgeInfo);
        }
    }
}
