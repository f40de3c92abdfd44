/*
 * Draws a still picture of the home screen into a new ARGB bitmap and publishes it through a
 * volatile field that getPreview reads. The picture holds the lowest-numbered desktop page and the
 * dock, one scaled icon per cell. renderPreview copies the model's workspace items, finds that
 * first page, then sizes each cell from the device profile's grid.
 */
package com.welrovan.os14.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.welrovan.os14.launcher.DeviceProfile;
import com.welrovan.os14.launcher.IconCache;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel.BgDataModel;
import com.welrovan.os14.launcher.ShortcutInfo;

import java.util.ArrayList;

/**
 * Renders a still preview of the home screen at a given size: the icons of its first page on the
 * device's grid, and the dock's in a row below them.
 */
public class PreviewSurfaceRenderer {
    public final int width;
    public final int height;
    /**
     * Volatile so that a thread calling getPreview sees the bitmap that another thread finished in
     * renderPreview.
     */
    private volatile Bitmap preview;

    public PreviewSurfaceRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The last preview rendered, or null before the first. */
    public Bitmap getPreview() {
        return preview;
    }

    public static void renderPreview(PreviewSurfaceRenderer renderer, Context context, BgDataModel dataModel) {
        LauncherAppState app = LauncherAppState.getInstance(context);
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        IconCache iconCache = app.getIconCache();
        ArrayList<ItemInfo> items;
        // The copy is taken while holding dataModel's monitor, so the loops and the drawing below
        // work on a snapshot without holding the lock.
        synchronized (dataModel) {
            items = new ArrayList<>(dataModel.workspaceItems);
        }
        // When there are no desktop items this stays Long.MAX_VALUE, no desktop item passes the
        // filter below, and only dock icons are drawn.
        long firstScreen = Long.MAX_VALUE;
        for (ItemInfo item : items) {
            if (item.container == ItemInfo.CONTAINER_DESKTOP) {
                firstScreen = Math.min(firstScreen, item.screenId);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(renderer.width, renderer.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The height is cut into numRows + 1 equal rows, and the extra bottom row holds the dock;
        // for example, 6 rows over 1400 px give 200 px rows, with the dock's top at 1200.
        float cellHeight = renderer.height / (float) (grid.numRows + 1);
        for (ItemInfo item : items) {
            boolean dock = item.container == ItemInfo.CONTAINER_HOTSEAT;
            if (!(item instanceof ShortcutInfo)
                    || !dock && (item.container != ItemInfo.CONTAINER_DESKTOP || item.screenId != firstScreen)) {
                continue;
            }
            // Dock cells split the width by numHotseatIcons and desktop cells by numColumns, so 4
            // dock icons on 1080 px are 270 px wide.
            float cellWidth = renderer.width / (float) (dock ? grid.numHotseatIcons : grid.numColumns);
            float left = item.cellX * cellWidth;
            float top = (dock ? grid.numRows : item.cellY) * cellHeight;
            // The icon is 60% of the cell's shorter side and is centred in the cell; a 270 by 200
            // cell gives a 120 px icon inset by 75 px and 40 px.
            float size = Math.min(cellWidth, cellHeight) * 0.6f;
            RectF bounds = new RectF(left + (cellWidth - size) / 2, top + (cellHeight - size) / 2,
                    left + (cellWidth + size) / 2, top + (cellHeight + size) / 2);
            Bitmap icon = ((ShortcutInfo) item).getIcon(iconCache);
            if (icon != null) {
                canvas.drawBitmap(icon, null, bounds, paint);
            }
        }
        // This is assigned only after every icon is drawn, so a reader never sees a half-finished
        // bitmap.
        renderer.preview = bitmap;
    }
}
