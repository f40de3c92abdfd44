/*
 * Handles the confirm button of a removal dialog. It removes the anchored view from its workspace
 * page and unregisters the view as a drop target when it is one. When that page was the hotseat,
 * it shrinks and resaves the dock. Finally it records the app's component, removes the item
 * through LauncherUtils and closes the dialog.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.widget.HotseatCellLayout;

final class RemoveItemConfirmClickListener implements android.view.View.OnClickListener {
    final MaterialDialog dialog;
    final DropTarget.DragObject dragObject;
    final RemoveItemPrompt outer;
    final View anchorView;
    
    @Override
    public final void onClick(View view)
    {
        // When no page holds the view, the view removal and time-tick cleanup are skipped, but
        // every later step still runs.
        CellLayout cellLayout = outer.workspace.getParentCellLayoutForView(anchorView);
        if(cellLayout != null)
        {
            cellLayout.removeView(anchorView);
            outer.workspace.removeTimeTickObserver(anchorView, outer.workspace.getIdForScreen(cellLayout));
        }
        if(anchorView instanceof com.welrovan.os14.launcher.DropTarget)
            outer.workspace.mDragController.removeDropTarget((com.welrovan.os14.launcher.DropTarget)anchorView);
        if(cellLayout instanceof HotseatCellLayout)
        {
            // mReduceInfo is held false while the hotseat shrinks and its positions are rewritten,
            // and is set back to true only afterwards.
            outer.workspace.mReduceInfo = false;
            outer.workspace.removeCellToHotseat();
            long mHotseatScreenId = outer.workspace.mLauncher.getHotseat().getCurLayout().mHotseatScreenId;
            Context context = outer.workspace.getContext();
            // The stored dock count is read after removeCellToHotseat, so it reflects the shrunk
            // layout; it uses mCountY in landscape and mCountX otherwise.
            SettingData.setDockIconNum(context, outer.workspace.mIsLandscape ? outer.workspace.mHotseatCellLayout.mCountY : outer.workspace.mHotseatCellLayout.mCountX, mHotseatScreenId);
            outer.workspace.updateDockLocationsInDatabase((HotseatCellLayout)cellLayout);
            outer.workspace.mReduceInfo = true;
        }
        // As the popup's removal does, the app is recorded so that it stays off the home screen.
        if(Utilities.IS_OS14_LAUNCHER && outer.info instanceof ShortcutInfo)
            SettingData.setOS14RemoveAppsComponentName(outer.workspace.getContext(), SettingData.getOS14RemoveAppsComponentName(outer.workspace.getContext()) + ((ShortcutInfo)outer.info).componentName.toShortString() + ";");
        // The model removal and the dialog dismissal come last, after the view and dock changes
        // above.
        LauncherUtils.removeItem(outer.workspace.mLauncher, dragObject, outer.info);
        dialog.dismiss();
    }

    RemoveItemConfirmClickListener(RemoveItemPrompt outer, View anchorView, DropTarget.DragObject dragObject, MaterialDialog dialog) {
        super();
        this.outer = outer;
        this.anchorView = anchorView;
        this.dragObject = dragObject;
        this.dialog = dialog;
    }
}
