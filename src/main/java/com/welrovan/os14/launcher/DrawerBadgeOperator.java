package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * The drawer's pass of Workspace$27: sets the count on every drawer icon of packageName and records
 * the containers of the icons it matched.
 */
final class DrawerBadgeOperator implements Workspace.ItemOperator {
    private final int mCount;
    private final AppsCustomizePagedView mPagedView;
    private final PackageKey mPackageKey;
    private final String mPackageName;
    private final HashSet mFolderIds;

    DrawerBadgeOperator(int count, AppsCustomizePagedView pagedView, PackageKey packageKey, String packageName, HashSet folderIds) {
        mCount = count;
        mPagedView = pagedView;
        mPackageKey = packageKey;
        mPackageName = packageName;
        mFolderIds = folderIds;
    }

    @Override
    public void evaluate(View view, ItemInfo info) {
        if (view instanceof BubbleTextView && mPackageKey.updateFromItemInfo(info) && mPackageName.equals(mPackageKey.mPackageName)) {
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(mCount);
            Launcher.getLauncher(mPagedView.getContext()).getBadgeDataProvider().putBadgeInfo(new PackageKey(mPackageName), badgeInfo);
            ((BubbleTextView) view).applyBadgeState(info, true);
            mFolderIds.add(info.container);
        }
    }
}
