/*
 * Makes one tag of a FlowLayout a single-select toggle. On click it stores the index as the
 * layout's selectedTag string and restyles every child TextView. Clicking an unselected tag
 * selects it and clears unselected. Clicking the tag that is already selected sets selectedTag
 * back to null and unselected to true. All other tags are deselected.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.TextView;

import com.welrovan.theme.store.util.FlowLayout;

final class FlowLayoutTagClickListener
    implements View.OnClickListener
{
    final FlowLayout layout;
    final int index;

    FlowLayoutTagClickListener(final FlowLayout layout, final int index) {
        this.layout = layout;
        this.index = index;
    }

    public final void onClick(final View v) {
        // This is set before the loop so that the toggle-off branch can replace it with null.
        layout.selectedTag = String.valueOf(index);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child must be a TextView, or this cast throws.
            final TextView child = (TextView) layout.getChildAt(i);
            int color;
            if (i == index) {
                if (!child.isSelected()) {
                    layout.unselected = false;
                    child.setSelected(true);
                    color = layout.getResources().getColor(2131099782);
                } else {
                    // clicking the selected tag again clears the selection
                    layout.selectedTag = null;
                    layout.unselected = true;
                    child.setSelected(false);
                    color = layout.getResources().getColor(2131099762);
                }
            } else {
                child.setSelected(false);
                color = layout.getResources().getColor(2131099762);
            }
            child.setTextColor(color);
        }
    }
}
