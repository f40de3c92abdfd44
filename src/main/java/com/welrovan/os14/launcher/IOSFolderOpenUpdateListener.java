/*
 * Per-frame update for the open animation, eased through mInterpolator2. The folder scales and
 * moves from its start values to full size with no offset. The preview scales toward pEndScale,
 * moves from its start position by pEndTranslation and fades out. Build it after the preview is
 * placed, since that start position is read at construction.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;

final class IOSFolderOpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Folder folder;
    /** Where the preview sits over the icon when the animation starts; it moves on from there. */
    private final float previewStartX;
    private final float previewStartY;

    IOSFolderOpenUpdateListener(Folder folder) {
        this.folder = folder;
        previewStartX = folder.mPreviewImageView == null ? 0 : folder.mPreviewImageView.getTranslationX();
        previewStartY = folder.mPreviewImageView == null ? 0 : folder.mPreviewImageView.getTranslationY();
    }

    /**
     * Same motion as FolderOpenUpdateListener but driven by mInterpolator2, with folder alpha equal
     * to raw progress.
     */
    public final void onAnimationUpdate(ValueAnimator animation) {
        float iconScaleProgress = ((Float) animation.getAnimatedValue()).floatValue();
        // Used only for the preview fade and taken from raw progress, not eased. The preview is
        // gone at progress 0.5, and 0.25 leaves it half visible.
        float alpha = Math.min(2.0f * iconScaleProgress, 1.0f);
        float finalValidScaleFactor = this.folder.mInterpolator2.getInterpolation(iconScaleProgress);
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
        this.folder.setAlpha(iconScaleProgress);
        if (this.folder.mPreviewImageView != null) {
            float f = (1.0f - finalValidScaleFactor) + (this.folder.pEndScaleX * finalValidScaleFactor);
            float scaleYPreview = (1.0f - finalValidScaleFactor) + (this.folder.pEndScaleY * finalValidScaleFactor);
            // The shift is added to the captured start rather than to zero, so at factor 1 the
            // preview sits at its start plus pEndTranslation.
            float translateXPreview = previewStartX + this.folder.pEndTranslationX * finalValidScaleFactor;
            float translateYPreview = previewStartY + this.folder.pEndTranslationY * finalValidScaleFactor;
            this.folder.mPreviewImageView.setScaleX(f);
            this.folder.mPreviewImageView.setScaleY(scaleYPreview);
            this.folder.mPreviewImageView.setTranslationX(translateXPreview);
            this.folder.mPreviewImageView.setTranslationY(translateYPreview);
            this.folder.mPreviewImageView.setAlpha(1.0f - alpha);
        }
    }
}
