/*
 * Adapts a list of id and title entries to the platform's one-line list item layout. That layout
 * shows each entry's toString, which here is its title.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The entries of a SimpleSpinner's drop-down list, each shown by its title.
 */
public class SimpleDropDownAdapter extends ArrayAdapter<SimpleDropDownAdapter.DropDownItem> {
    public static class DropDownItem {
        public final int id;
        public final String title;

        public DropDownItem(int id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * ArrayAdapter gets an item's text through toString, so returning the title is what puts
         * it on screen.
         */
        @Override
        public String toString() {
            return title;
        }
    }

    public SimpleDropDownAdapter(Context context, List<DropDownItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
