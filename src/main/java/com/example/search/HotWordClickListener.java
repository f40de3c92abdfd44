/*
 * Opens the tapped hot word's link and logs an analytics event.
 */
package com.example.search;

import com.example.search.model.HotWordInfo;
import com.umeng.analytics.MobclickAgent;

import adapters.HotWordAdapter;
import utils.FileStorage;

final class HotWordClickListener implements HotWordAdapter.OnItemClickListener {
    final SearchActivity activity;

    HotWordClickListener(SearchActivity searchActivity) {
        super();
        this.activity = searchActivity;
    }

    @Override
    public final void onItemClick(int pos) {
        // pos indexes displayedHotWords, not hotWordList; the stored URL only gets "http:"
        // prepended, so it has to start with the slashes already.
        String url = "http:" + ((HotWordInfo) activity.displayedHotWords.get(pos)).getUrl();
        FileStorage.openUrl(activity, url);
        MobclickAgent.onEvent(activity.context, "search_homepage_hotwords");
    }
}
