/*
 * Opens the tapped entry of topSites and logs an analytics event; unlike hot words, the stored URL
 * is used as it is, with no scheme prepended.
 */
package com.example.search;

import com.umeng.analytics.MobclickAgent;

import adapters.TopSitesAdapter;
import bean.TopSiteInfo;
import utils.FileStorage;

final class TopSiteClickListener implements TopSitesAdapter.OnItemClickListener {
    final SearchActivity activity;

    TopSiteClickListener(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void onItemClick(int pos) {
        String url = ((TopSiteInfo) activity.topSites.get(pos)).getUrl();
        FileStorage.openUrl(activity, url);
        MobclickAgent.onEvent(activity.context, "search_homepage_websites");
    }
}
