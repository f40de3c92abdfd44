/*
 * Completes a drop of a pending item onto the workspace by dispatching on the pending item's type.
 * Type 1 goes to Launcher.processShortcutFromDrop and type 4 goes to
 * Launcher.addAppWidgetFromDrop, both at the workspace's mTargetCell in the captured container and
 * screen. Type 5 builds a PendingAddKKWidgetInfo and then branches on the wrapped widget's
 * appWidgetId, and any other type throws. The type 5 branches do one of three things: open a
 * launcher screen or picker, place the widget directly with Workspace.addKKWidget, or record the
 * pending widget on the workspace and check for room before starting a further step.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.os.Bundle;

import text.StringUtils;
import constants.LayoutConstants;
import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;
import com.welrovan.os14.widget.clock.ClockSettingActivity;
import com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;

import java.util.ArrayList;

final class PendingItemDropRunnable implements Runnable {
    final Workspace this$0;
    final long container;
    final ItemInfo item;
    final PendingAddItemInfo pendingInfo;
    final long screenId;

    PendingItemDropRunnable(Workspace workspace, PendingAddItemInfo pendingAddItemInfo, ItemInfo itemInfo, long container, long screenId) {
        this$0 = workspace;
        this.pendingInfo = pendingAddItemInfo;
        this.item = itemInfo;
        this.container = container;
        this.screenId = screenId;
    }

    @Override
    public final void run() {
        int itemType = this.pendingInfo.itemType;
        if (itemType != 1) {
            if (itemType != 4) {
                if (itemType != 5) {
                    // This is reached only for types other than 1, 4 and 5; for type 2 the message
                    // reads "Unknown item type: 2".
                    throw new IllegalStateException(StringUtils.newBuilder("Unknown item type: ").append(this.pendingInfo.itemType).toString());
                } else {
                    // The spans and minimum spans are copied from the dropped item rather than the
                    // pending info, and itemType is forced to 5 on the copy.
                    PendingAddKKWidgetInfo pendingAddKKWidgetInfo = new PendingAddKKWidgetInfo(((PendingAddWidgetInfo) this.pendingInfo).widgetInfo);
                    ItemInfo itemInfo = this.item;
                    pendingAddKKWidgetInfo.itemType = 5;
                    pendingAddKKWidgetInfo.spanX = itemInfo.spanX;
                    pendingAddKKWidgetInfo.spanY = itemInfo.spanY;
                    pendingAddKKWidgetInfo.minSpanX = itemInfo.minSpanX;
                    pendingAddKKWidgetInfo.minSpanY = itemInfo.minSpanY;
                    // Any exception raised in these branches is printed and swallowed, so it never
                    // propagates out of run().
                    try {
                        LauncherAppWidgetInfo launcherAppWidgetInfo = ((PendingAddWidgetInfo) this.pendingInfo).widgetInfo;
                        int appWidgetId = launcherAppWidgetInfo.appWidgetId;
                        // Negative appWidgetId values never add a widget here; each one opens a
                        // launcher screen or picker instead.
                        if (appWidgetId == -1000) {
                            this.this$0.mLauncher.showWidgetsView(true);
                        } else if (appWidgetId == -1001) {
                            Launcher launcher = this.this$0.mLauncher;
                            Workspace workspace = launcher.mWorkspace;
                            // The pending add info is prepared for the screen of the current page,
                            // not for the screenId captured by this runnable.
                            launcher.preparePendingAddInfo(workspace.getScreenIdForPageIndex(workspace.mCurrentPage));
                            Bundle bundle = new Bundle();
                            ArrayList shortcutNames = new ArrayList();
                            shortcutNames.add(launcher.getString(R.string.title__gesture_action_link));
                            bundle.putStringArrayList(Intent.EXTRA_SHORTCUT_NAME, shortcutNames);
                            ArrayList iconResources = new ArrayList();
                            iconResources.add(Intent.ShortcutIconResource.fromContext(launcher, R.drawable.ic_source));
                            bundle.putParcelableArrayList(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResources);
                            // Builds a standard activity picker over ACTION_CREATE_SHORTCUT with
                            // one extra entry, named by title__gesture_action_link with the
                            // ic_source icon, and starts it for a result with request code 7.
                            Intent intent = new Intent("android.intent.action.PICK_ACTIVITY");
                            intent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
                            intent.putExtra(Intent.EXTRA_TITLE, launcher.getString(R.string.select_launch_action_title));
                            intent.putExtras(bundle);
                            Utilities.startActivityForResultSafely(launcher, intent, 7);
                        } else if (appWidgetId == -1002) {
                            Launcher launcher = this.this$0.mLauncher;
                            GestureActionUtil.showKKAction(launcher, launcher.mWorkspace);
                        } else if (appWidgetId == 8087) {
                            Workspace workspace = this.this$0;
                            // The pending widget is stored before the space check, so it stays set
                            // even when there is no room and no activity starts.
                            workspace.mPendingAddKKWidgetInfo = pendingAddKKWidgetInfo;
                            if (Workspace.hasSpaceForWidget(workspace, itemInfo.spanX, itemInfo.spanY, itemInfo.minSpanX, itemInfo.minSpanY)) {
                                // The next new item id is cast from long to int before it is
                                // passed on; the search widget broadcast below does the same.
                                SelectRahmenActivity.start(this.this$0.mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            }
                        } else if (appWidgetId == 8089) {
                            Workspace workspace = this.this$0;
                            // This id, like any unlisted id, is added straight at mTargetCell with
                            // no separate space check here.
                            Workspace.addKKWidget(workspace, launcherAppWidgetInfo, pendingAddKKWidgetInfo, workspace.mTargetCell);
                        } else if (appWidgetId == 8091) {
                            Workspace workspace = this.this$0;
                            workspace.mPendingAddKKWidgetInfo = pendingAddKKWidgetInfo;
                            if (Workspace.hasSpaceForWidget(workspace, itemInfo.spanX, itemInfo.spanY, itemInfo.minSpanX, itemInfo.minSpanY)) {
                                FreeStyleSelectStyleActivity.start(this.this$0.mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            }
                        } else if (appWidgetId == 8090) {
                            Workspace workspace = this.this$0;
                            workspace.mPendingAddKKWidgetInfo = pendingAddKKWidgetInfo;
                            if (Workspace.hasSpaceForWidget(workspace, itemInfo.spanX, itemInfo.spanY, itemInfo.minSpanX, itemInfo.minSpanY)) {
                                ClockSettingActivity.start(this.this$0.mLauncher, 101, true, true);
                            }
                        } else if (appWidgetId == 8092) {
                            Workspace workspace = this.this$0;
                            // The follow-up broadcast is sent only when addKKWidget reports
                            // success, and setPackage limits its delivery to the launcher's own
                            // package.
                            if (Workspace.addKKWidget(workspace, launcherAppWidgetInfo, pendingAddKKWidgetInfo, workspace.mTargetCell)) {
                                this.this$0.mLauncher.sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA").setPackage("com.welrovan.os14.launcher"));
                            }
                        } else if (appWidgetId == 8081) {
                            Workspace workspace = this.this$0;
                            workspace.mPendingAddKKWidgetInfo = pendingAddKKWidgetInfo;
                            if (Workspace.hasSpaceForWidget(workspace, itemInfo.spanX, itemInfo.spanY, itemInfo.minSpanX, itemInfo.minSpanY)) {
                                // Instead of starting an activity, this branch sends a broadcast
                                // carrying the new item id and an is_drop_widget flag of true.
                                Intent intent = new Intent("action_create_search_widget_view");
                                intent.putExtra("appWidgetId", (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                                int searchWidgetFlag = LayoutConstants.searchWidgetFlag;
                                intent.putExtra("is_drop_widget", true);
                                intent.setPackage("com.welrovan.os14.launcher");
                                this.this$0.mLauncher.sendBroadcast(intent);
                            }
                        } else {
                            Workspace workspace = this.this$0;
                            Workspace.addKKWidget(workspace, launcherAppWidgetInfo, pendingAddKKWidgetInfo, workspace.mTargetCell);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The span array holds the dropped item's spanX followed by its spanY.
                this.this$0.mLauncher.addAppWidgetFromDrop((PendingAddWidgetInfo) this.pendingInfo, this.container, this.screenId, this.this$0.mTargetCell, new int[]{this.item.spanX, this.item.spanY});
            }
        } else {
            this.this$0.mLauncher.processShortcutFromDrop(this.pendingInfo.componentName, this.container, this.screenId, this.this$0.mTargetCell);
        }
    }
}
