/*
 * Updates the folder and its preview image on each frame of the open animation, driven by a Float
 * progress eased through mInterpolator. The folder's scale and offset move from its start values
 * to full size with no offset. The preview scales toward pEndScale, shifts by pEndTranslation and
 * fades out. Build it after the preview is placed, since its start position is read at
 * construction.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;

final class FolderOpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Folder folder;
    /** Where the preview sits over the icon when the animation starts; it moves on from there. */
    private final float previewStartX;
    private final float previewStartY;

    FolderOpenUpdateListener(Folder folder) {
        this.folder = folder;
        previewStartX = folder.mPreviewImageView == null ? 0 : folder.mPreviewImageView.getTranslationX();
        previewStartY = folder.mPreviewImageView == null ? 0 : folder.mPreviewImageView.getTranslationY();
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float iconScaleProgress = ((Float) animation.getAnimatedValue()).floatValue();
        // Folder alpha reaches 1 at a fifth of the raw progress; 0.1 gives 0.5.
        float alpha = Math.min(5.0f * iconScaleProgress, 1.0f);
        float finalValidScaleFactor = this.folder.mInterpolator.getInterpolation(iconScaleProgress);
        // A straight blend from startScaleX to 1 by the eased factor: a start of 0.3 at factor 0.5
        // gives 0.65.
        float finalAlphaProgress = (this.folder.startScaleX * (1.0f - finalValidScaleFactor)) + finalValidScaleFactor;
        float finalScaleY = (this.folder.startScaleY * (1.0f - finalValidScaleFactor)) + finalValidScaleFactor;
        float finalTx = this.folder.startTranslationX * (1.0f - finalValidScaleFactor);
        float finalTy = this.folder.startTranslationY * (1.0f - finalValidScaleFactor);
        this.folder.setScaleX(finalAlphaProgress);
        this.folder.setScaleY(finalScaleY);
        this.folder.setTranslationX(finalTx);
        this.folder.setTranslationY(finalTy);
        this.folder.setAlpha(alpha);
        if (this.folder.mPreviewImageView != null) {
            float f = (1.0f - finalValidScaleFactor) + (this.folder.pEndScaleX * finalValidScaleFactor);
            float scaleYPreview = (1.0f - finalValidScaleFactor) + (this.folder.pEndScaleY * finalValidScaleFactor);
            float translateXPreview = previewStartX + this.folder.pEndTranslationX * finalValidScaleFactor;
            float translateYPreview = previewStartY + this.folder.pEndTranslationY * finalValidScaleFactor;
            this.folder.mPreviewImageView.setScaleX(f);
            this.folder.mPreviewImageView.setScaleY(scaleYPreview);
            this.folder.mPreviewImageView.setTranslationX(translateXPreview);
            this.folder.mPreviewImageView.setTranslationY(translateYPreview);
            // The preview is fully faded once the eased factor reaches one third.
            this.folder.mPreviewImageView.setAlpha(1.0f - Math.min(3.0f * finalValidScaleFactor, 1.0f));
        }
    }
}
