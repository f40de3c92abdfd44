/*
 * Carries out an item's removal when its removal popup is dismissed, but only while
 * ensureRemove[0] is true. A deep shortcut is unpinned first. A FolderInfo of itemType -4 whose
 * stored app list is not empty is kept, a notice dialog is shown and the anchor view is made
 * visible again. Any other item goes through the page, hotseat and component-recording steps of
 * RemoveItemConfirmClickListener, plus removal from a source folder.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.MutableInt;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.otherappscreateshortcut.DeepShortcutManager;
import com.welrovan.os14.launcher.otherappscreateshortcut.ShortcutKey;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.widget.HotseatCellLayout;

import java.util.ArrayList;
import java.util.HashMap;

final class RemoveItemPopupDismissListener implements PopupWindow.OnDismissListener {
    final DropTarget.DragObject dragObject;
    final boolean ensureRemove[];
    final RemoveItemPrompt outer;
    final View view;
    final View anchorView;
    
    @Override
    public final void onDismiss()
    {
        // ensureRemove is a one-element array, so code holding the same array can set the flag
        // after this listener is built; a dismiss without the flag set removes nothing.
        if(!ensureRemove[0])
            return;
        boolean isShortcut = outer.info instanceof ShortcutInfo;
        int i = 1;
        // Deep shortcuts are recognized by the text of their intent containing the DEEP_SHORTCUT
        // marker.
        if(isShortcut && outer.info.getIntent() != null && outer.info.getIntent().toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT"))
        {
            HashMap hashmap = new HashMap();
            Intent intent = outer.info.getIntent();
            UserHandle userhandle = outer.info.user.getUser();
            String shortcutId = intent.getStringExtra("shortcut_id");
            ShortcutKey key = new ShortcutKey(intent.getPackage(), userhandle, shortcutId);
            MutableInt pinCount = (MutableInt) hashmap.get(key);
            // The shortcut is unpinned unless InstallShortcutReceiver still lists its key as
            // pending.
            if((pinCount == null || --pinCount.value == 0)
                    && !InstallShortcutReceiver.getPendingShortcuts(view.getContext()).contains(key))
            {
                DeepShortcutManager.getInstance(view.getContext()).unpinShortcut(key);
            }
        }
        View targetView = anchorView;
        DropTarget.DragObject dragobject = dragObject;
        ItemInfo iteminfo = outer.info;
        int j = 0;
        // This check reads a JSON app list from SettingData rather than looking at the folder's
        // contents.
        if(iteminfo instanceof FolderInfo && iteminfo.itemType == -4)
        {
            String privateFolderAppsJson = SettingData.getPrivateFolderAppsJson(outer.workspace.mLauncher);
            boolean privateFolderEmpty = true;
            if(!TextUtils.isEmpty(privateFolderAppsJson))
                try
                {
                    // A blank string, unparsable JSON or an empty list all leave
                    // privateFolderEmpty true, so the folder is then removed normally.
                    ArrayList list = (ArrayList)(new Gson()).fromJson(privateFolderAppsJson, (new PrivateFolderAppsType()).getType());
                    if(list != null && list.size() > 0)
                        privateFolderEmpty = false;
                }
                catch(Exception ex) { }
            // a private folder that still holds apps is not removed
            if(!privateFolderEmpty)
            {
                Launcher launcher = outer.workspace.mLauncher;
                int privateFolderFlag = EditModePagedView.sPrivateFolderFlag;
                MaterialDialog materialDialog = new MaterialDialog(launcher);
                materialDialog.setTitle(2131821542);
                materialDialog.setMessage(2131821979);
                // The dialog has a single positive button with no click listener.
                materialDialog.setPositiveButton(2131821136, null);
                materialDialog.show();
                j = 1;
            }
        }
        // j marks a refused removal. In that case i becomes 0, so the anchor view is shown again
        // at the end, while a completed removal leaves the view's visibility as it is.
        if(j != 0)
        {
            i = 0;
        }
        else
        {
            CellLayout celllayout = outer.workspace.getParentCellLayoutForView(targetView);
            if(celllayout != null)
            {
                celllayout.removeView(targetView);
                outer.workspace.removeTimeTickObserver(targetView, outer.workspace.getIdForScreen(celllayout));
            }
            if(targetView instanceof DropTarget)
                outer.workspace.mDragController.removeDropTarget((DropTarget)targetView);
            // As in the confirm listener, mReduceInfo stays false while the dock shrinks, its icon
            // count is saved and its positions are rewritten.
            if(celllayout instanceof HotseatCellLayout)
            {
                outer.workspace.mReduceInfo = false;
                outer.workspace.removeCellToHotseat();
                long hotseatScreenId = outer.workspace.mLauncher.getHotseat().getCurLayout().mHotseatScreenId;
                Context context = outer.workspace.getContext();
                SettingData.setDockIconNum(context, outer.workspace.mIsLandscape ? outer.workspace.mHotseatCellLayout.mCountY : outer.workspace.mHotseatCellLayout.mCountX, hotseatScreenId);
                outer.workspace.updateDockLocationsInDatabase((HotseatCellLayout)celllayout);
                outer.workspace.mReduceInfo = true;
            }
            if(Utilities.IS_OS14_LAUNCHER && iteminfo instanceof ShortcutInfo)
            {
                // Appends the component's short form and a semicolon to the stored list: for
                // example, "{a/.A};" plus "{b/.B}" gives "{a/.A};{b/.B};". Removing the same app
                // again appends it a second time.
                String removedApps = (new StringBuffer(SettingData.getOS14RemoveAppsComponentName(outer.workspace.getContext()))).append(((ShortcutInfo)iteminfo).componentName.toShortString()).append(";").toString();
                SettingData.setOS14RemoveAppsComponentName(outer.workspace.getContext(), removedApps);
            }
            if(iteminfo instanceof ShortcutInfo)
            {
                DragSource dragsource = dragobject.dragSource;
                // A shortcut dragged out of a folder is taken from that folder's contents and
                // deleted from the database before the general removal below.
                if(dragsource instanceof Folder)
                {
                    Folder folder = (Folder)dragsource;
                    ShortcutInfo shortcutInfo = (ShortcutInfo)iteminfo;
                    folder.mInfo.contents.remove(shortcutInfo);
                    folder.onRemove(shortcutInfo, false);
                    LauncherModel.deleteItemFromDatabase(outer.workspace.getContext(), shortcutInfo);
                }
            }
            // This runs for every removal that was not refused, whatever the item's type.
            LauncherUtils.removeItem(outer.workspace.mLauncher, dragobject, iteminfo);
        }
        if(i == 0)
            anchorView.setVisibility(0);
    }

    RemoveItemPopupDismissListener(RemoveItemPrompt outer, boolean ensureRemove[], View view, View anchorView, DropTarget.DragObject dragObject) {
        this.outer = outer;
        this.ensureRemove = ensureRemove;
        this.view = view;
        this.anchorView = anchorView;
        this.dragObject = dragObject;
    }
}
