/*
 * Starts both of the search activity's data loads, hot words first and then top sites, passing the
 * activity in.
 */
package com.example.search;

final class SearchInitTask implements Runnable {
    final SearchActivity activity;

    SearchInitTask(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        SearchActivity.loadHotWords(activity);
        SearchActivity.loadTopSites(activity);
    }
}
