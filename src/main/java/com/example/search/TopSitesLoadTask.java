/*
 * Shows cached top sites from the UI thread. A non-empty TopSites.txt makes the card visible, is
 * parsed into topSites and is handed to the adapter for redrawing; otherwise the card is hidden.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import parser.JsonListParser;
import utils.FileStorage;

final class TopSitesLoadTask implements Runnable {
    final TopSitesCallback callback;

    TopSitesLoadTask(TopSitesCallback topSitesCallback) {
        super();
        this.callback = topSitesCallback;
    }

    @Override
    public final void run() {
        String dataStr = FileStorage.readFile(this.callback.activity, "TopSites.txt");
        if (!TextUtils.isEmpty(dataStr)) {
            callback.activity.topSitesBinding.topSitesCard.setVisibility(View.VISIBLE);
            callback.activity.topSites = JsonListParser.parseTopSites(dataStr);
            // The adapter gets the same list that TopSiteClickListener indexes, so tapped
            // positions line up with the shown items.
            callback.activity.topSitesAdapter.setData(callback.activity.topSites);
            callback.activity.topSitesAdapter.notifyDataSetChanged();
        } else {
            callback.activity.topSitesBinding.topSitesCard.setVisibility(View.GONE);
        }
    }
}
