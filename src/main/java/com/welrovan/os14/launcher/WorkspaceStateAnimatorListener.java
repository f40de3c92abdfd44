/*
 * Runs when a workspace state animation ends. It clears Workspace.isStartAnimationTOEditMode, lets
 * the workspace finish its transition and refreshes the edit-mode panel. When the workspace is in
 * the NORMAL or OVERVIEW state, it also redraws the icons.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class WorkspaceStateAnimatorListener extends AnimatorListenerAdapter {
    final Workspace this$0;

    
    WorkspaceStateAnimatorListener(Workspace workspace) {
        super();
        this$0 = workspace;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Workspace.isStartAnimationTOEditMode = false;
        this$0.onTransitionEnd();
        Launcher launcher = this$0.mLauncher;
        // The edit panel refresh runs only when both the launcher and its EditModePagedView exist,
        // and any exception from it is ignored so the state handling below still runs.
        if (launcher != null) {
            EditModePagedView editModePagedView = launcher.mEditModePagedView;
            if (editModePagedView != null) {
                try {
                    editModePagedView.setApps(launcher.mDrawerShowApps);
                    this$0.mLauncher.mOverviewEditPanel.updateSectionKey();
                } catch (Exception ignore) {
                }
            }
        }
        Workspace.State state = this$0.mState;
        if (state == Workspace.State.NORMAL || state == Workspace.State.OVERVIEW) {
            // Only BubbleTextView children of CellLayout pages are invalidated, so each such icon
            // redraws; in any other state this pass is skipped.
            for (int i = 0; i < this$0.getChildCount(); i++) {
                View view = this$0.getChildAt(i);
                if (view instanceof CellLayout) {
                    ViewGroup shortcutsAndWidgets = ((CellLayout) view).getShortcutsAndWidgets();
                    for (int j = 0; j < shortcutsAndWidgets.getChildCount(); j++) {
                        View childAt = shortcutsAndWidgets.getChildAt(j);
                        if (childAt instanceof BubbleTextView) {
                            childAt.invalidate();
                        }
                    }
                }
            }
        }
    }
}
