package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * An App Library category as its page shows it: the first apps of its folder, in the folder's
 * order. The folder tells it when that order changes.
 */
public class OSAppLibraryOuterFolder extends LinearLayout {
    static final int SHOWN_APPS = 4;

    public OSAppLibraryOuterFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the first apps of items, which are the folder's app views in reading order. */
    public void updateAppLibraryFolder(ArrayList<View> items) {
        removeAllViews();
        IconCache iconCache = LauncherAppState.getInstance(getContext()).getIconCache();
        for (int i = 0; i < Math.min(SHOWN_APPS, items.size()); i++) {
            ShortcutInfo info = (ShortcutInfo) items.get(i).getTag();
            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(info.getIcon(iconCache));
            icon.setTag(info);
            addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
