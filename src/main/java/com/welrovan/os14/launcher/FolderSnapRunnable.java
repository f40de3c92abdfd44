/*
 * Scrolls the workspace to the screen holding a folder, then acts on the folder icon once the
 * scroll finishes. run builds a FolderPreviewRunnable from the same five captured values and hands
 * it to snapToScreenId, so FolderIcon.onScreenSnapped runs as the second step of a two-stage
 * sequence.
 */
package com.welrovan.os14.launcher;

public final class FolderSnapRunnable implements Runnable {
    public final FolderIcon folderIcon;
    public final Workspace workspace;
    public final FolderInfo folderInfo;
    public final CellLayout cellLayout;
    public final int[] cellPositions;

    public FolderSnapRunnable(CellLayout cellLayout, FolderIcon folderIcon, FolderInfo folderInfo, Workspace workspace, int[] cells) {
        this.folderIcon = folderIcon;
        this.workspace = workspace;
        this.folderInfo = folderInfo;
        this.cellLayout = cellLayout;
        this.cellPositions = cells;
    }

    @Override
    public final void run() {
        FolderIcon folderIcon2 = this.folderIcon;
        Workspace workspace2 = this.workspace;
        FolderInfo folderInfo2 = this.folderInfo;
        CellLayout cellLayout2 = this.cellLayout;
        int[] positions = this.cellPositions;
        int padding = FolderIcon.mPreviewBackgroundPadding;
        folderIcon2.getClass();
        // The target screen is taken from folderInfo.screenId.
        workspace2.snapToScreenId(folderInfo2.screenId, new FolderPreviewRunnable(cellLayout2, folderIcon2, folderInfo2, workspace2, positions));
    }
}
