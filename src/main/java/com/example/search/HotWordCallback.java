/*
 * Takes the hot-word response, caches a non-empty one in HotWord.txt with its receipt time in
 * default preferences, and always posts HotWordLoadTask to the UI thread.
 */
package com.example.search;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import listener.BackListener;
import utils.FileStorage;

final class HotWordCallback implements BackListener {
    final SearchActivity activity;
    final Context context;

    HotWordCallback(SearchActivity searchActivity, Context context) {
        super();
        this.activity = searchActivity;
        this.context = context;
    }

    @Override
    public final void back(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Remember when the hot words were last received
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("hotwords_time", time).commit();
            FileStorage.writeFile(this.context, data, "HotWord.txt");
        }
        // Posting even when the data is empty lets the task show whatever was cached before, or
        // hide the card if nothing was.
        this.activity.runOnUiThread(new HotWordLoadTask(this));
    }
}
