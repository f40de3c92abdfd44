/*
 * Refreshes the badge of each folder icon whose id is in folderIds after a package's notification
 * count changes. For each item in such a folder, an item of packageName first gets a new BadgeInfo
 * holding count, stored in the launcher's badge data provider. Then every item's stored badge is
 * added to a fresh FolderBadgeInfo, which replaces the icon's badge.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

final class FolderBadgeCountOperator implements Workspace.ItemOperator {
    final int count;
    final HashSet folderIds;
    final String packageName;
    final PackageKey packageKey;
    
    final Workspace this$0;
    
    FolderBadgeCountOperator(int count, Workspace workspace, PackageKey packageKey, String packageName, HashSet folderIds) {
        this$0 = workspace;
        this.folderIds = folderIds;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.count = count;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        if ((info instanceof FolderInfo) && folderIds.contains(info.id) && (view instanceof FolderIcon)) {
            FolderBadgeInfo folderBadgeInfo = new FolderBadgeInfo();
            for (ShortcutInfo shortcutInfo : ((FolderInfo) info).contents) {
                PackageKey key;
                if (packageKey.updateFromItemInfo(shortcutInfo) && packageName.equals(packageKey.mPackageName)) {
                    // packageKey is refilled by updateFromItemInfo for every item, so the stored
                    // entry is given its own key.
                    key = new PackageKey(null);
                    key.updateFromItemInfo(shortcutInfo);
                    BadgeInfo badgeInfo = new BadgeInfo();
                    badgeInfo.setNotificationCount(count);
                    this$0.mLauncher.getBadgeDataProvider().putBadgeInfo(key, badgeInfo);
                }
                // This runs after the put above, so a matched item adds the new count to the
                // folder total.
                folderBadgeInfo.addBadgeInfo(this$0.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
            }
            ((FolderIcon) view).setBadgeInfo(folderBadgeInfo);
        }
    }
}
