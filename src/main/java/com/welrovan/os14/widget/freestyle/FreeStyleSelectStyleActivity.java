/*
 * Asks which layout a free-style widget uses. Each button stores its style under the widget's id
 * in the WidgetView preferences, asks this package's launcher to place the widget, then closes.
 */
package com.welrovan.os14.widget.freestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;

import widget.WidgetView;

/**
 * The free-style widget's style: its apps on a circle or on grid cells. The pick is kept for the
 * widget, which the launcher then places.
 */
public class FreeStyleSelectStyleActivity extends Activity {
    public static void start(Activity activity, int appWidgetId) {
        activity.startActivity(new Intent(activity, FreeStyleSelectStyleActivity.class).putExtra("appWidgetId", appWidgetId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_style_select);
        findViewById(R.id.free_style_circle).setOnClickListener(v -> pick("circle"));
        findViewById(R.id.free_style_grid).setOnClickListener(v -> pick("grid"));
    }

    private void pick(String style) {
        int appWidgetId = getIntent().getIntExtra("appWidgetId", -1);
        // The key carries the widget id: id 7 picked as grid stores style_7 = grid, and a missing
        // id gives style_-1.
        getSharedPreferences(WidgetView.PREFS, MODE_PRIVATE).edit().putString("style_" + appWidgetId, style).apply();
        // Sent after the style is put into the preferences, so the value is already in memory when
        // the broadcast goes out.
        sendBroadcast(new Intent(Launcher.ACTION_ADD_KK_WIDGET).setPackage(getPackageName()).putExtra("appWidgetId", appWidgetId));
        finish();
    }
}
