/*
 * Caches a non-empty top-sites response in TopSites.txt, then always posts TopSitesLoadTask to the
 * UI thread, so earlier cached data still shows when the response is empty.
 */
package com.example.search;

import listener.BackListener;
import utils.FileStorage;

final class TopSitesCallback implements BackListener {
    final SearchActivity activity;

    TopSitesCallback(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void back(String data) {
        if (data != null && !data.equals("")) {
            FileStorage.writeFile(this.activity, data, "TopSites.txt");
        }
        activity.runOnUiThread(new TopSitesLoadTask(this));
    }
}
