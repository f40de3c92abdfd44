/*
 * Handler that answers message 6 by filtering the activity's themes down to those carrying every
 * selected tag. It stores the result in filteredThemes and then sends message 7 to the activity's
 * uiHandler so the result can be shown. It runs on the looper passed to the constructor.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class NewThemeHandler extends Handler {

    final NewThemeTabActivity activity;

    NewThemeHandler(NewThemeTabActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 6) {
            // Keep only the themes that carry every selected tag
            List<model.ThemeInfo> matched = new ArrayList<>();
            for (model.ThemeInfo theme : activity.themes) {
                // Counting matches and comparing the count with the tag count makes this an AND
                // filter. With tags [a, b], a theme tagged [a, b, c] passes and a theme tagged [a]
                // does not. With no selected tags, every theme passes.
                int matchCount = 0;
                for (int i = 0; i < activity.selectedTags.size(); i++) {
                    if (theme.tags.contains(activity.selectedTags.get(i))) {
                        matchCount++;
                    }
                }
                if (matchCount == activity.selectedTags.size()) {
                    matched.add(theme);
                }
            }
            // The list is refilled in place only after matching ends, so the same list object
            // keeps its identity.
            activity.filteredThemes.clear();
            activity.filteredThemes.addAll(matched);
            Message next = Message.obtain();
            next.what = 7;
            activity.uiHandler.sendMessage(next);
        }
    }
}
