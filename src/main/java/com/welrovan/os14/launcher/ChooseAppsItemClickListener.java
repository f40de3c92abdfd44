/*
 * Handles a pick in the app chooser dialog. The chosen app can replace the shortcut behind the
 * tapped icon, and it is then launched. The dialog is removed from the drag layer at the end. With
 * the dialog's set-default option on, a new ShortcutInfo built from the app takes over the old
 * shortcut's cell, screen, container and id. The icon is then redrawn and the database row
 * updated.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

final class ChooseAppsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final Launcher launcher;
  final ArrayList subList;
  final ChooseAppsLayout dialog;
  final View view;

  ChooseAppsItemClickListener(Launcher launcher, ArrayList subList, ChooseAppsLayout dialog, View view)
  {
    this.launcher = launcher;
    this.subList = subList;
    this.dialog = dialog;
    this.view = view;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View clickedView, int position, long id)
  {
    // position indexes subList, so the list must match the order of the adapter's items.
    AppInfo localAppInfo = (AppInfo)subList.get(position);
    if (dialog.isSetDefault())
    {
      // view must be the BubbleTextView that opened the chooser, carrying the shortcut it shows as
      // its tag.
      ShortcutInfo localShortcutInfo1 = (ShortcutInfo)view.getTag();
      ShortcutInfo localShortcutInfo2 = new ShortcutInfo(localAppInfo);
      localShortcutInfo2.cellX = localShortcutInfo1.cellX;
      localShortcutInfo2.cellY = localShortcutInfo1.cellY;
      localShortcutInfo2.screenId = localShortcutInfo1.screenId;
      // Copying the id makes updateItemInDatabase rewrite the old shortcut's row rather than
      // describe a new item.
      localShortcutInfo2.id = localShortcutInfo1.id;
      localShortcutInfo2.container = localShortcutInfo1.container;
      BubbleTextView localBubbleTextView = (BubbleTextView)this.view;
      // Drops the cached icon for this component and the current user before the view is refilled
      // from the cache.
      launcher.mIconCache.remove(localShortcutInfo2.intent.getComponent(), UserHandleCompat.myUserHandle());
      localBubbleTextView.applyFromShortcutInfo(localShortcutInfo2, launcher.mIconCache);
      LauncherModel.updateItemInDatabase(launcher, localShortcutInfo2);
    }
    Context localContext = LauncherApplication.getContext();
    String str = localAppInfo.componentName.getPackageName();
    // getLaunchIntentForPackage gives null for a package with no launchable activity. Then nothing
    // starts, though the shortcut may already be replaced and the dialog is still removed.
    Intent localIntent = localContext.getPackageManager().getLaunchIntentForPackage(str);
    if (localIntent != null)
    {
      localIntent.addCategory("android.intent.category.LAUNCHER");
      // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
      localIntent.setFlags(270532608);
      localContext.startActivity(localIntent);
    }
    launcher.mDragLayer.removeView(dialog);
  }
}
