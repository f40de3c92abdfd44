/*
 * Copies the given apps into its own list and lays them out as shortcut views across CellLayout
 * pages, opening a new page whenever the current one has no vacant cell.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The apps that edit mode offers, in pages of the home screen's grid.
 */
public class EditModePagedView extends PagedView {
    /** Set while the panel picks apps for the private folder. */
    public static int sPrivateFolderFlag;

    private final ArrayList<AppInfo> mApps = new ArrayList<>();

    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        mApps.addAll(apps);
        // Old pages are removed before the new layout, so an empty list leaves no pages at all.
        removeAllViews();
        Launcher launcher = Launcher.getLauncher(getContext());
        CellLayout page = null;
        for (AppInfo app : mApps) {
            // With no page yet, or a full one, the cell is null, so the app starts a new page at
            // cell (0,0).
            int[] cell = page == null ? null : page.findVacantCell();
            if (cell == null) {
                page = new CellLayout(getContext());
                addView(page);
                cell = new int[]{0, 0};
            }
            page.addViewToCellLayout(launcher.createShortcut(new ShortcutInfo(app)), -1, -1,
                    new CellLayout.LayoutParams(cell[0], cell[1], 1, 1), true);
        }
    }

    public ArrayList<AppInfo> getApps() {
        return mApps;
    }
}
