/*
 * Keeps the folder on a hardware layer while its open animation runs. At the end it drops that
 * layer, shows the folder icon again and removes the preview image from the drag layer when there
 * is one.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FolderOpenAnimatorListener extends AnimatorListenerAdapter {
    final Folder folder;

    FolderOpenAnimatorListener(Folder folder) {
        this.folder = folder;
    }

    public final void onAnimationEnd(Animator animation) {
        this.folder.setLayerType(View.LAYER_TYPE_NONE, null);
        this.folder.mFolderIcon.setVisibility(View.VISIBLE);
        if (this.folder.mLauncher.getDragLayer() != null) {
            this.folder.mLauncher.getDragLayer().removeView(this.folder.mPreviewImageView);
        }
    }

    public final void onAnimationStart(Animator animation) {
        this.folder.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
