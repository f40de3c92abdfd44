/*
 * Finds its list and checkbox once inflation is done. setApps puts in an adapter that shows each
 * app's title and sets the caller's item-click listener. The caller handles the pick and reads
 * isSetDefault to learn whether the box is checked.
 */
package com.welrovan.os14.launcher.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

/**
 * Over the home screen: the apps to open a tapped icon with, and a box that makes the pick the
 * icon's app from now on.
 */
public class ChooseAppsLayout extends LinearLayout {
    private ListView mList;
    private CheckBox mSetDefault;

    public ChooseAppsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation, so setApps and isSetDefault must not be called before
        // inflation finishes, or mList and mSetDefault are still null.
        mList = findViewById(R.id.choose_apps_list);
        mSetDefault = findViewById(R.id.choose_apps_set_default);
    }

    /** Lists the apps in the given order, so a position picks apps.get(position). */
    public void setApps(ArrayList<AppInfo> apps, AdapterView.OnItemClickListener listener) {
        mList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The adapter reads the caller's list itself, not a copy.
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id equals the position, so the listener's position and id arguments match.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and only its text is replaced; a new row is inflated
                // from the platform's one-line layout, whose root is a TextView.
                TextView view = convertView != null ? (TextView) convertView
                        : (TextView) View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
                view.setText(apps.get(position).title);
                return view;
            }
        });
        mList.setOnItemClickListener(listener);
    }

    public boolean isSetDefault() {
        return mSetDefault.isChecked();
    }
}
