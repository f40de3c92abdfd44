/*
 * Shows every launcher app in a four-column grid of square cells and lets the user toggle apps, up
 * to a limit. The caller gets the marked ComponentNames through onActivityResult with request code
 * 30.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.select.R;
import com.welrovan.select.view.PageLayout;

import java.util.ArrayList;

/**
 * Picks up to a number of apps, four to a row (PageLayout): a tap marks or unmarks an app, Done
 * answers the marked ones (extra selected_apps) in the order they were marked.
 */
public class SelectAppsActivity extends Activity {
    public static final int REQUEST_SELECT_APPS = 30;
    public static final String EXTRA_SELECTED = "selected_apps";
    public static final String EXTRA_MAX = "max_count";

    public static void start(Activity activity, ArrayList<ComponentName> selected, int maxCount) {
        activity.startActivityForResult(new Intent(activity, SelectAppsActivity.class)
                .putParcelableArrayListExtra(EXTRA_SELECTED, selected).putExtra(EXTRA_MAX, maxCount), REQUEST_SELECT_APPS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_apps);
        ArrayList<ComponentName> selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED);
        // Works on a copy, so toggling does not alter the list that was passed in. Without the
        // extra, nothing starts marked.
        ArrayList<ComponentName> picked = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        // Without a max_count extra there is no practical limit.
        int max = getIntent().getIntExtra(EXTRA_MAX, Integer.MAX_VALUE);
        ArrayList<AppInfo> apps;
        // The app list is copied while its lock is held, so the grid works from a snapshot that
        // does not grow or shrink with later model changes.
        synchronized (LauncherAppState.getInstance(this).getModel().mBgAllAppsList) {
            apps = new ArrayList<>(LauncherAppState.getInstance(this).getModel().mBgAllAppsList);
        }
        PageLayout grid = findViewById(R.id.select_apps_grid);
        int cellWidth = getResources().getDisplayMetrics().widthPixels / 4;
        // The row count rounds up: 10 apps give (10 + 3) / 4 = 3 rows. Each cell is a quarter of
        // the screen width and square.
        grid.setGrid((apps.size() + 3) / 4, cellWidth, cellWidth);
        for (int i = 0; i < apps.size(); i++) {
            AppInfo app = apps.get(i);
            View cell = LayoutInflater.from(this).inflate(R.layout.select_apps_item, grid, false);
            ((ImageView) cell.findViewById(R.id.icon)).setImageBitmap(app.iconBitmap);
            ((TextView) cell.findViewById(R.id.title)).setText(app.title);
            cell.setActivated(picked.contains(app.componentName));
            cell.setOnClickListener(v -> {
                // remove() returns true only when the app was already marked, so this tap unmarks
                // it. A new mark beyond the limit is ignored without notice.
                if (picked.remove(app.componentName)) {
                    v.setActivated(false);
                } else if (picked.size() < max) {
                    picked.add(app.componentName);
                    v.setActivated(true);
                }
            });
            // Apps fill the grid row by row: index 6 goes to column 6 % 4 = 2, row 6 / 4 = 1.
            grid.addView(cell, new PageLayout.LayoutParams(i % 4, i / 4));
        }
        findViewById(R.id.select_apps_done).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED, picked));
            finish();
        });
    }
}
