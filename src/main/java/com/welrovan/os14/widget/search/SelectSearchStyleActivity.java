/*
 * Lets the user pick a search widget style, then tells the launcher to build the widget. onCreate
 * reads the widget ID and the drop flag from the launching intent and makes both options
 * clickable. A click saves the chosen style for that widget ID, sends a broadcast with the ID and
 * the flag, and finishes.
 */
package com.welrovan.os14.widget.search;

import constants.LayoutConstants;
import searchdata.SearchStyleStore;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.welrovan.os14.launcher.R;

public class SelectSearchStyleActivity extends Activity {

    private int appWidgetId = -1;
    private boolean isDropWidget;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the constants class
        int flag = LayoutConstants.searchWidgetFlag;
        isDropWidget = getIntent().getBooleanExtra("is_drop_widget", false);
        // If the extra is missing the ID stays -1, and the style is saved under -1.
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        setContentView(2131493426);

        View google_layout = findViewById(R.id.google_style_layout);
        View ehanced_layout = findViewById(R.id.enhanced_layout);

        google_layout.setOnClickListener(clickListener);
        ehanced_layout.setOnClickListener(clickListener);
    }

    /**
     * The field initializer runs before onCreate, so the listener exists when it is registered.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            SearchStyleStore searchStorage = new SearchStyleStore(SelectSearchStyleActivity.this);
            String SearchStyleValue = "";
            switch (v.getId()) {
                // Only these two views use this listener, so a real style name is always saved.
                case R.id.google_style_layout:
                    SearchStyleValue = "google_style";
                    break;
                case R.id.enhanced_layout:
                    SearchStyleValue = "enhanced_style";
                    break;
            }
            searchStorage.saveStyle(appWidgetId, SearchStyleValue);

            Intent intent = new Intent("action_create_search_widget_view");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Loads the constants class
            int flag = LayoutConstants.searchWidgetFlag;
            intent.putExtra("is_drop_widget", isDropWidget);
            // Naming the package sends the broadcast only to the launcher app.
            intent.setPackage("com.welrovan.os14.launcher");
            sendBroadcast(intent);
            finish();
        }
    };
}
