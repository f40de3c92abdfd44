package com.welrovan.os14.launcher;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * Removes an item of the home screen on the user's word: from the popup that a long press shows
 * over the icon, or from the dialog that a drop on the remove target opens.
 */
final class RemoveItemPrompt {
    final Workspace workspace;
    final ItemInfo info;

    RemoveItemPrompt(Workspace workspace, ItemInfo info) {
        this.workspace = workspace;
        this.info = info;
    }

    /** Shows the popup over anchorView; the returned runnable closes it without removing anything. */
    Runnable showPopup(View anchorView, DropTarget.DragObject dragObject) {
        View content = View.inflate(workspace.getContext(), R.layout.remove_item_popup, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        boolean[] ensureRemove = new boolean[1];
        content.findViewById(R.id.remove_item).setOnClickListener(v -> {
            ensureRemove[0] = true;
            popup.dismiss();
        });
        // A dock icon's menu also sets what a swipe up or down on it does.
        View gestures = content.findViewById(R.id.dock_gestures);
        gestures.setVisibility(info.container == ItemInfo.CONTAINER_HOTSEAT ? View.VISIBLE : View.GONE);
        gestures.setOnClickListener(v -> {
            popup.dismiss();
            workspace.mLauncher.showDockGestures(info);
        });
        // A folder's menu switches it between its icon and the two large styles.
        View size = content.findViewById(R.id.folder_size);
        size.setVisibility(info instanceof FolderInfo && info.container == ItemInfo.CONTAINER_DESKTOP ? View.VISIBLE : View.GONE);
        size.setOnClickListener(v -> {
            popup.dismiss();
            int style = info.spanX == 1 ? 0 : ((FolderInfo) info).expandStyle == 0 ? 1 : -1;
            workspace.mLauncher.setFolderExpandStyle((FolderInfo) info, style);
        });
        popup.setOnDismissListener(new RemoveItemPopupDismissListener(this, ensureRemove, content, anchorView, dragObject));
        popup.showAsDropDown(anchorView);
        return popup::dismiss;
    }

    void showDialog(View anchorView, DropTarget.DragObject dragObject) {
        MaterialDialog dialog = new MaterialDialog(workspace.mLauncher);
        dialog.setTitle(R.string.remove_item_title);
        dialog.setMessage(R.string.remove_item_message);
        dialog.setPositiveButton(R.string.remove_item, new RemoveItemConfirmClickListener(this, anchorView, dragObject, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
}
