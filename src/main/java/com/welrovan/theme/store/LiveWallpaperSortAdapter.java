/*
 * Backs the rows of the live-wallpaper sort dialog. There is one row per entry in optionIds, and
 * each row shows the label at the same position. A row is checked when its id equals selectedSort.
 * The two arrays are parallel, so optionLabels must be at least as long as optionIds, or getItem
 * and getView throw.
 */
package com.welrovan.theme.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.welrovan.theme.R;

final class LiveWallpaperSortAdapter
    extends BaseAdapter
{
    final LiveWallpaperActivity activity;
    final int[] optionIds;
    final int selectedSort;
    final String[] optionLabels;

    LiveWallpaperSortAdapter(final LiveWallpaperActivity activity,
            final int[] optionIds, final int selectedSort, final String[] optionLabels) {
        this.activity = activity;
        this.optionIds = optionIds;
        this.selectedSort = selectedSort;
        this.optionLabels = optionLabels;
    }

    public final int getCount() {
        return optionIds.length;
    }

    public final Object getItem(final int index) {
        return optionLabels[index];
    }

    public final long getItemId(final int index) {
        // The row position serves as the id.
        return index;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled row is reused as is. Otherwise the row layout is inflated without attaching
        // it, because the ListView adds it to parent itself.
        final View view = (convertView == null) ? LayoutInflater.from(activity).inflate(2131493511, parent, false) : convertView;
        ((TextView)view.findViewById(R.id.sort_dialog_item_text)).setText(optionLabels[position]);
        ((CheckedTextView)view.findViewById(R.id.sort_dialog_item_check)).setChecked(optionIds[position] == selectedSort);
        return view;
    }
}
