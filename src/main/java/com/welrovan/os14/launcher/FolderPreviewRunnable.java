/*
 * Defers a call to FolderIcon.onScreenSnapped until the workspace has snapped to a screen;
 * FolderSnapRunnable passes one as the completion callback of Workspace.snapToScreenId, and it
 * only carries the five captured values through to that call.
 */
package com.welrovan.os14.launcher;

public final class FolderPreviewRunnable implements Runnable {
    public final FolderIcon folderIcon;
    public final CellLayout cellLayout;
    public final Workspace workspace;
    public final FolderInfo folderInfo;
    public final int[] cellPositions;

    public FolderPreviewRunnable(CellLayout cellLayout, FolderIcon folderIcon, FolderInfo folderInfo, Workspace workspace, int[] cells) {
        this.folderIcon = folderIcon;
        this.cellLayout = cellLayout;
        this.workspace = workspace;
        this.folderInfo = folderInfo;
        this.cellPositions = cells;
    }

    @Override
    public final void run() {
        FolderIcon.onScreenSnapped(cellLayout, folderIcon, folderInfo, workspace, cellPositions);
    }
}
