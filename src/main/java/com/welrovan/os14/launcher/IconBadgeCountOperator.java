package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * Sets the given badge count on every icon of packageName, on the home screen and in the drawer. It
 * records the container of each matched icon in folderIds for a later folder pass.
 */
final class IconBadgeCountOperator implements Workspace.ItemOperator {
    final int count;
    final String packageName;
    final PackageKey packageKey;
    final HashSet folderIds;
    
    final Workspace this$0;
    
    IconBadgeCountOperator(int count, Workspace workspace, PackageKey packageKey, String packageName, HashSet folderIds) {
        this$0 = workspace;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.count = count;
        this.folderIds = folderIds;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        // packageKey is refilled by each call. A new key is built for the stored entry so it is
        // not the object the next call overwrites.
        if ((info instanceof ShortcutInfo || info instanceof AppInfo) && (view instanceof BubbleTextView) && packageKey.updateFromItemInfo(info) && packageName.equals(packageKey.mPackageName)) {
            PackageKey key = new PackageKey(null);
            key.updateFromItemInfo(info);
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(count);
            this$0.mLauncher.getBadgeDataProvider().putBadgeInfo(key, badgeInfo);
            ((BubbleTextView) view).applyBadgeState(info, true);
            // The container is recorded for every match, including icons placed directly on a
            // page.
            folderIds.add(info.container);
        }
    }
}
