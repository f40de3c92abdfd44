package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The panel under the pages in edit mode: its section key names the letter that the edit-mode
 * apps' shown page starts with.
 */
public class OverviewEditPanel extends TextView {
    public OverviewEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateSectionKey() {
        EditModePagedView apps = Launcher.getLauncher(getContext()).mEditModePagedView;
        int first = apps.getCurrentPage() * Math.max(1, apps.getPageAt(0) == null ? 1
                : ((CellLayout) apps.getPageAt(0)).mCountX * ((CellLayout) apps.getPageAt(0)).mCountY);
        setText(first < apps.getApps().size() ? apps.getApps().get(first).title.subSequence(0, 1) : "");
    }
}
