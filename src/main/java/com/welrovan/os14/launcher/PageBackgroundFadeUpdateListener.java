/*
 * Animates one page's background alpha between two fixed values captured at construction, instead
 * of reading the workspace's alpha arrays.
 */
package com.welrovan.os14.launcher;

final class PageBackgroundFadeUpdateListener extends LauncherAnimatorUpdateListener {
    final CellLayout cellLayout;
    final float currentAlpha;
    final float newBackgroundAlphas;

    PageBackgroundFadeUpdateListener(CellLayout cellLayout, float currentAlpha, float newBackgroundAlphas) {
        this.cellLayout = cellLayout;
        this.currentAlpha = currentAlpha;
        this.newBackgroundAlphas = newBackgroundAlphas;
    }

    @Override
    public final void onAnimationUpdate(float a, float b) {
        CellLayout cl = cellLayout;
        // For example, a 0.5, b 0.5, currentAlpha 0.2 and newBackgroundAlphas 0.6 give 0.4.
        cl.setBackgroundAlpha(a * currentAlpha + b * newBackgroundAlphas);
    }
}
