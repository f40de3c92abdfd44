/*
 * Puts cached hot words on the search screen from the UI thread. A non-empty HotWord.txt shows the
 * card, is parsed into hotWordList and is rendered; an empty or missing file hides the card.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import parser.JsonListParser;
import utils.FileStorage;

final class HotWordLoadTask implements Runnable {
    final HotWordCallback callback;

    HotWordLoadTask(HotWordCallback hotWordCallback) {
        super();
        this.callback = hotWordCallback;
    }

    @Override
    public final void run() {
        String dataStr = FileStorage.readFile(this.callback.context, "HotWord.txt");
        if (!TextUtils.isEmpty(dataStr)) {
            this.callback.activity.searchBinding.hotWordCard.setVisibility(View.VISIBLE);
            callback.activity.hotWordList = JsonListParser.parseHotWords(dataStr);
            callback.activity.showHotWords();
        } else {
            callback.activity.searchBinding.hotWordCard.setVisibility(View.GONE);
        }
    }
}
