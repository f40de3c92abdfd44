package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The entries of a SimpleSpinner's drop-down list.
 */
public class SimpleDropDownAdapter extends ArrayAdapter<SimpleDropDownAdapter.DropDownItem> {
    /** One entry: the id that its listener acts on, and its text. */
    public static class DropDownItem {
        public final int id;
        public final String title;

        public DropDownItem(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public SimpleDropDownAdapter(Context context, List<DropDownItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).title);
        return view;
    }
}
