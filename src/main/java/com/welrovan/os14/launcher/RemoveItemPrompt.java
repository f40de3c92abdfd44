package com.welrovan.os14.launcher;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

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
        TextView remove = (TextView) View.inflate(workspace.getContext(), R.layout.remove_item_popup, null);
        PopupWindow popup = new PopupWindow(remove, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        boolean[] ensureRemove = new boolean[1];
        remove.setOnClickListener(v -> {
            ensureRemove[0] = true;
            popup.dismiss();
        });
        popup.setOnDismissListener(new Workspace$25$4(this, ensureRemove, remove, anchorView, dragObject));
        popup.showAsDropDown(anchorView);
        return popup::dismiss;
    }

    void showDialog(View anchorView, DropTarget.DragObject dragObject) {
        MaterialDialog dialog = new MaterialDialog(workspace.mLauncher);
        dialog.setTitle(R.string.remove_item_title);
        dialog.setMessage(R.string.remove_item_message);
        dialog.setPositiveButton(R.string.remove_item, new Workspace$25$2(this, anchorView, dragObject, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
}
