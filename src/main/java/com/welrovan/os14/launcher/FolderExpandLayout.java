/*
 * Shows a folder's first apps as a fixed-size icon grid that sits in a home-screen page, sized
 * from that page's cells. setupLayout must run after inflation has found the RecyclerView. It
 * reads the folder's expand style, picks a 3- or 4-column grid and binds an adapter over the
 * folder's contents list. onMeasure derives the panel and item sizes, and the adapter reads them
 * when binding. The last slot of a full grid shows a stacked picture of the remaining icons and
 * opens the whole folder; the other slots act as their app.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayout;

import java.util.ArrayList;
import java.util.Collections;

public class FolderExpandLayout extends BlurConstraintLayout {

    private RecyclerView recyclerView;
    private FolderInfo folderInfo;

    /**
     * Held as ActivityContext, so each call into Launcher methods first checks that it really is a
     * Launcher.
     */
    ActivityContext launcher;
    private IconCache iconCache;
    /**
     * 0 gives a 3-by-3 grid two cells wide, and 1 gives a single row of four, three cells wide.
     * Any other value falls back to the incoming measure specs. setupLayout copies it from the
     * folder's info.
     */
    public int expandStyle = 0;
    FolderIcon folderIcon;

    /**
     * Written by onMeasure before the RecyclerView is measured, so items bound after that use the
     * current size.
     */
    private int itemWidth, itemHeight;

    public FolderExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.launcher = Launcher.getLauncher(context);
        this.iconCache = LauncherAppState.getInstance(context).getIconCache();
        setRoundCorner(getResources().getDimensionPixelSize(R.dimen.folder_layout_round_corner));
    }

    /**
     * The adapter's list is the folder's contents list itself, so rebuilding the sorted copy picks
     * up added, removed or moved apps. Does nothing before inflation or before setupLayout has set
     * an adapter.
     */
    public void notifyDataSetChanged() {
        if (recyclerView == null) {
            return;
        }
        Adapter adapter = (Adapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.sortInfos = new ArrayList<>(adapter.infos);
            Collections.sort(adapter.sortInfos, new Folder.GridComparator(3));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.folder_expand_recycleview);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (folderIcon == null) {
            return;
        }
        // The large folder stands in a page in place of its icon; all sizes come from the page's
        // cell size.
        if (expandStyle == 0) {
            // The parent must be a CellLayout here. Example: cells of 200 by 220 px, icon paddings
            // of 20 and 20 and an icon texture height of 120 give a 360 by 340 panel with 120 by
            // 113 items.
            CellLayout cell = (CellLayout) getParent();
            int w = cell.mCellWidth;
            int h = cell.mCellHeight;
            int width = 2 * w - folderIcon.getPaddingLeft() - folderIcon.getPaddingRight();
            int height = h + Utilities.sIconTextureHeight;
            itemWidth = width / 3;
            itemHeight = height / 3;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        } else if (expandStyle == 1) {
            CellLayout cell = (CellLayout) getParent();
            int w = cell.mCellWidth;
            // Three cells wide minus the icon's side padding, split into four items, and one icon
            // texture width tall. For example, 200 px cells with 20 px paddings give 560 px wide
            // and 140 px per item.
            int width = 3 * w - folderIcon.getPaddingLeft() - folderIcon.getPaddingRight();
            int height = Utilities.sIconTextureWidth;
            itemWidth = width / 4;
            itemHeight = height;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Needs the RecyclerView found in onFinishInflate. A second call replaces both the layout
     * manager and the adapter.
     */
    public void setupLayout(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        this.folderInfo = folderIcon.getFolderInfo();
        expandStyle = folderInfo.expandStyle;
        if (expandStyle == 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        }
        recyclerView.setAdapter(new Adapter(folderInfo.contents));
        // A long press on the grid itself goes to the launcher's long-click handling of the folder
        // icon. Returning false leaves the event unconsumed.
        recyclerView.setOnLongClickListener(view -> {
            if (launcher instanceof Launcher) {
                ((Launcher) launcher).onLongClick(folderIcon);
            }
            return false;
        });
    }

    /**
     * Shows at most nine items in style 0, or four otherwise, from a copy of the folder's contents
     * sorted with Folder.GridComparator(3). The unsorted list is kept so that copy can be rebuilt.
     */
    final class Adapter extends RecyclerView.Adapter {

        private ArrayList<ShortcutInfo> infos, sortInfos;

        Adapter(ArrayList<ShortcutInfo> infos) {
            this.infos = infos;
            this.sortInfos = new ArrayList<>(this.infos);
            Collections.sort(this.sortInfos, new Folder.GridComparator(3));
        }

        @Override
        public int getItemCount() {
            // A folder of 12 apps in style 0 shows 9 items, and the ninth is the stack.
            return Math.min(sortInfos.size(), expandStyle == 0 ? 9 : 4);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            FolderExpandItemHolder folderExpandItemHolder = (FolderExpandItemHolder) holder;
            BubbleTextView btv = folderExpandItemHolder.bubbleTextView;
            ShortcutInfo info = sortInfos.get(i);
            ViewGroup.LayoutParams lp = btv.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.width = itemWidth;
            lp.height = itemHeight;
            // The last slot of a full grid stands for the rest of the folder and draws this item's
            // icon stacked with up to two following ones. Example: 11 apps in style 0 make index 8
            // use icons 8, 9 and 10. With exactly 9 apps, indexes 9 and 10 are absent and
            // headIconUpdated draws faded placeholders.
            if ((expandStyle == 0 && i == 8) || (expandStyle == 1 && i == 3)) {
                Bitmap[] bitmaps = new Bitmap[3];
                bitmaps[0] = info.getIcon(iconCache);
                if (sortInfos.size() > i + 1) {
                    bitmaps[1] = sortInfos.get(i + 1).getIcon(iconCache);
                }
                if (sortInfos.size() > i + 2) {
                    bitmaps[2] = sortInfos.get(i + 2).getIcon(iconCache);
                }
                Bitmap bitmap = headIconUpdated(bitmaps);
                btv.applyCompoundDrawables(new BitmapDrawable(bitmap));
            } else {
                btv.applyFromShortcutInfo(info, iconCache);
            }
            btv.setTextVisibility(false);
            btv.updateIconScale(0.8f);
            // The icon width is read after the drawable and scale are set, and the leftover height
            // is split above and below to centre it. An item height of 113 with an 80 px icon
            // gives 16 px on each side; integer division drops the odd pixel.
            int realIconSize = btv.getIcon().getBounds().width();
            btv.setPadding(0, (itemHeight - realIconSize) / 2, 0, (itemHeight - realIconSize) / 2);
            btv.setCompoundDrawablePadding(0);
            // Captures the bound position i. The stack slot opens the whole folder through the
            // folder icon, while other slots pass the tapped view to the launcher.
            btv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launcher instanceof Launcher) {
                        if ((expandStyle == 0 && i == 8) || (expandStyle == 1 && i == 3)) {
                            ((Launcher) launcher).onClick(folderIcon);
                        } else {
                            ((Launcher) launcher).onClick(v);
                        }
                    }
                }
            });
            // A long press on any item starts the launcher's long-click handling of the folder
            // icon, not of that app.
            btv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (launcher instanceof Launcher) {
                        ((Launcher) launcher).onLongClick(folderIcon);
                    }
                    return false;
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated without attaching. The text is hidden here and again on bind, since only
            // icons are shown.
            BubbleTextView item = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_neon_expand_folder_item, viewGroup, false);
            item.setTextVisibility(false);
            return new FolderExpandItemHolder(item);
        }
    }

    final class FolderExpandItemHolder extends RecyclerView.ViewHolder {
        BubbleTextView bubbleTextView;

        FolderExpandItemHolder(BubbleTextView view) {
            super(view);
            this.bubbleTextView = view;
        }
    }

    // Stacks the first icon over the next two; a missing one is drawn as a faded white copy of the first
    public Bitmap headIconUpdated(Bitmap[] bitmaps) {
        // Turns on bitmap filtering and anti-aliasing for the scaled draws below.
        Canvas canvas = new Canvas();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        Bitmap first = bitmaps[0];
        // The output has the size of the first icon, so bitmaps[0] must be non-null; slots 1 and 2
        // may be null.
        Bitmap temp = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(temp);
        int width = first.getWidth();
        int half = width / 2;
        // All layers are shrunk to 80% around (half, half), and each is shifted 5% of the width
        // from the one before. Example: width 100 gives an offset of 5. The translations add up to
        // -5, 0 and +5 in scaled space, about -4, 0 and +4 px, for the back, middle and front
        // layers.
        float offset = width * 0.05f;
        canvas.scale(0.8f, 0.8f, half, half);
        // The back layer is drawn first, so the later draws cover it.
        if (bitmaps[2] != null) {
            canvas.translate(-offset, -offset);
            canvas.drawBitmap(bitmaps[2], 0, 0, null);
        } else {
            // SRC_IN with opaque white keeps only the first icon's shape, painted white at half
            // alpha.
            Paint emptyPaint = new Paint();
            PorterDuffColorFilter porterDuffColorFilter =
                    new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            emptyPaint.setColorFilter(porterDuffColorFilter);
            emptyPaint.setAlpha(128);
            canvas.translate(-offset, -offset);
            canvas.drawBitmap(first, 0, 0, emptyPaint);
        }
        if (bitmaps[1] != null) {
            canvas.translate(offset, offset);
            canvas.drawBitmap(bitmaps[1], 0, 0, null);
        } else {
            Paint emptyPaint = new Paint();
            PorterDuffColorFilter porterDuffColorFilter =
                    new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            emptyPaint.setColorFilter(porterDuffColorFilter);
            canvas.translate(offset, offset);
            emptyPaint.setAlpha(128);
            canvas.drawBitmap(first, 0, 0, emptyPaint);
        }
        // The first icon is drawn last, so it sits in front.
        canvas.translate(offset, offset);
        canvas.drawBitmap(bitmaps[0], 0, 0, null);
        return temp;
    }
}
