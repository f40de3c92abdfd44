/*
 * Animates one page's background alpha on the way out of overview, weighting the old and new
 * per-page alphas at this index by the two animation values.
 */
package com.welrovan.os14.launcher;

final class OverviewExitAlphaUpdateListener extends LauncherAnimatorUpdateListener {
    final CellLayout cellLayout;
    final int index;
    
    final Workspace this$0;

    
    OverviewExitAlphaUpdateListener(Workspace workspace, int index, CellLayout cellLayout) {
        this$0 = workspace;
        this.index = index;
        this.cellLayout = cellLayout;
    }

    @Override
    public final void onAnimationUpdate(float a, float b) {
        Workspace workspace = this$0;
        int i = index;
        // An index beyond either array leaves the page untouched. For example, a 0.6, b 0.4, old
        // 0.5 and new 1 give 0.7.
        if (i < workspace.mOldBackgroundAlphas.length && i < workspace.mNewBackgroundAlphas.length) {
            CellLayout cl = cellLayout;
            cl.setBackgroundAlpha(a * workspace.mOldBackgroundAlphas[i] + b * workspace.mNewBackgroundAlphas[i]);
        }
    }
}
