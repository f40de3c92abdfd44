/*
 * Reapplies the badge state on each shortcut icon whose package key is in updateBadges, and
 * gathers the container ids of those icons in folderIds.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Set;

final class IconBadgeReapplyOperator implements Workspace.ItemOperator {
    final HashSet folderIds;
    final PackageKey packageKey;
    final Set updateBadges;

    IconBadgeReapplyOperator(PackageKey packageKey, Set updateBadges, HashSet folderIds) {
        this.packageKey = packageKey;
        this.updateBadges = updateBadges;
        this.folderIds = folderIds;
    }

    @Override
    public final void evaluate(View view, ItemInfo info) {
        // packageKey is reused as scratch: updateFromItemInfo refills it for each item before the
        // set lookup.
        if ((info instanceof ShortcutInfo) && (view instanceof BubbleTextView) && packageKey.updateFromItemInfo(info) && updateBadges.contains(packageKey)) {
            ((BubbleTextView) view).applyBadgeState(info, true);
            folderIds.add(info.container);
        }
    }
}
