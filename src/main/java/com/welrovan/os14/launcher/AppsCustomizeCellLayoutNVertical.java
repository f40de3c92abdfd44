package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.allapps.AllAppsRecyclerView;

/**
 * The drawer's one page in the Vertical and N Style layouts: the apps in a scrolling grid.
 */
public class AppsCustomizeCellLayoutNVertical extends FrameLayout {
    public AppsCustomizeCellLayoutNVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllAppsRecyclerView getAppsCustomizeVerticalContainer() {
        return findViewById(R.id.apps_list_view);
    }
}
