/*
 * Applies a badge count to launcher items named in a flag string. GestureActionUtil.initStringData
 * splits the flag, and the first of at least two parts becomes the item name. That name and
 * missCount go to operators mapped over the workspace and then over the apps view. A null view is
 * skipped, and nothing changes when flag is null or splits into fewer than two parts.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;
import com.welrovan.os14.launcher.util.GestureActionUtil;

import java.util.HashSet;

final class BadgeCountApplyRunnable
  implements Runnable
{
  final Launcher launcher;
  final String flag;
  final int missCount;

  BadgeCountApplyRunnable(Launcher launcher, String flag, int missCount)
  {
    this.launcher = launcher;
    this.flag = flag;
    this.missCount = missCount;
  }

  @Override
  public final void run()
  {
    Workspace workspace = launcher.mWorkspace;
    if (workspace != null)
    {
      if (flag != null)
      {
        String[] data = GestureActionUtil.initStringData(flag);
        if (data.length >= 2)
        {
          String itemName = data[0];
          PackageKey packageKey = new PackageKey(null);
          // Both workspace passes share this set and packageKey, so whatever the first operator
          // records is visible to the second.
          HashSet set = new HashSet();
          // one pass over the items with true, one with false
          workspace.mapOverItems(true, new IconBadgeCountOperator(missCount, workspace, packageKey, itemName, set));
          workspace.mapOverItems(false, new FolderBadgeCountOperator(missCount, workspace, packageKey, itemName, set));
        }
      }
    }
    AppsCustomizePagedView appsCustomizeContent = launcher.mAppsCustomizeContent;
    if (appsCustomizeContent != null)
    {
      if (flag != null)
      {
        String[] data = GestureActionUtil.initStringData(flag);
        if (data.length >= 2)
        {
          String itemName = data[0];
          PackageKey packageKey = new PackageKey(null);
          HashSet set = new HashSet();
          // The apps view pass gets its own fresh key and set, and receives launcher.mWorkspace as
          // it reads at this moment.
          appsCustomizeContent.mapOverItems(true, new IconBadgeCountOperator(missCount, launcher.mWorkspace, packageKey, itemName, set));
        }
      }
    }
  }
}
