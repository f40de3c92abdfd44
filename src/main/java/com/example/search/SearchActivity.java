package com.example.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.search.model.HotWordInfo;
import com.welrovan.os14.launcher.Launcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapters.HotWordAdapter;
import adapters.TopSitesAdapter;
import bean.TopSiteInfo;
import databinding.RecentAppsBindingImpl;
import databinding.SearchBindingImpl;
import databinding.TopSitesBindingImpl;
import listener.BackListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The search page: cards of recent apps, hot words and top sites, in the order and choice saved by
 * CardManager. Hot words and top sites come from the search server, are cached in HotWord.txt and
 * TopSites.txt, and are shown from the cache, so the last lists stay when the server can't be
 * reached. A tap opens the app or the address.
 */
public class SearchActivity extends AppCompatActivity {
    private static final String TAG = "SearchActivity";
    private static final int REQUEST_CARDS = 1;
    private static final int MAX_HOT_WORDS = 10;

    /** The apps that the launcher hands over before it opens the page, most recent first. */
    public static final ArrayList<ComponentName> recentApps = new ArrayList<>();

    SearchActivity context = this;
    SearchBindingImpl searchBinding;
    TopSitesBindingImpl topSitesBinding;
    RecentAppsBindingImpl recentAppsBinding;
    List<HotWordInfo> hotWordList = new ArrayList<>();
    final ArrayList<HotWordInfo> displayedHotWords = new ArrayList<>();
    List<TopSiteInfo> topSites = new ArrayList<>();
    TopSitesAdapter topSitesAdapter;
    HotWordAdapter hotWordAdapter;
    Animator showAnimator;

    /**
     * Opens the search page from the drawer, the status bar's pull or the search widget; the
     * launcher first hands it the apps last started. The two flags that the callers pass change
     * nothing here.
     */
    public static void launchSearch(Context context, boolean first, boolean second) {
        if (context instanceof Launcher) {
            ((Launcher) context).setRecentAppsToSearchPage();
        }
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchBinding = DataBindingUtil.setContentView(this, R.layout.search);
        topSitesBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.top_sites, searchBinding.cardContainer, false);
        recentAppsBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.recent_apps, searchBinding.cardContainer, false);

        hotWordAdapter = new HotWordAdapter(displayedHotWords, new HotWordClickListener(this));
        searchBinding.hotWordList.setLayoutManager(new GridLayoutManager(this, 2));
        searchBinding.hotWordList.setAdapter(hotWordAdapter);
        topSitesAdapter = new TopSitesAdapter(new TopSiteClickListener(this));
        topSitesBinding.topSitesList.setLayoutManager(new GridLayoutManager(this, 4));
        topSitesBinding.topSitesList.setAdapter(topSitesAdapter);
        showRecentApps();
        arrangeCards(cardList());
        searchBinding.editCards.setOnClickListener(v -> startActivityForResult(
                new Intent(this, CardManager.class).putStringArrayListExtra("list", cardList()), REQUEST_CARDS));

        showAnimator = ObjectAnimator.ofFloat(searchBinding.contentLayout, View.ALPHA, 0f, 1f).setDuration(300);
        searchBinding.getRoot().post(new RevealSectionTask(this));
        new Thread(new SearchInitTask(this)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARDS && resultCode == RESULT_OK && data != null) {
            arrangeCards(data.getStringArrayListExtra("list"));
        }
    }

    /** The cards that CardManager saved, in its order; all three before it ever ran. */
    private ArrayList<String> cardList() {
        String saved = getSharedPreferences("card", MODE_PRIVATE).getString("search_card_list", "recent;hot_word;hot_site;");
        ArrayList<String> list = new ArrayList<>();
        for (String id : saved.split(";")) {
            if (!id.isEmpty()) {
                list.add(id);
            }
        }
        return list;
    }

    private void arrangeCards(List<String> ids) {
        searchBinding.cardContainer.removeAllViews();
        for (String id : ids) {
            View card = "recent".equals(id) ? recentAppsBinding.getRoot()
                    : "hot_word".equals(id) ? searchBinding.hotWordCard
                    : "hot_site".equals(id) ? topSitesBinding.getRoot() : null;
            if (card != null) {
                searchBinding.cardContainer.addView(card);
            }
        }
    }

    /** One labelled icon per recent app that is still installed; the card hides when none is. */
    private void showRecentApps() {
        PackageManager pm = getPackageManager();
        for (ComponentName app : recentApps) {
            ActivityInfo info;
            try {
                info = pm.getActivityInfo(app, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            TextView view = new TextView(this);
            view.setGravity(Gravity.CENTER);
            view.setText(info.loadLabel(pm));
            view.setCompoundDrawablesWithIntrinsicBounds(null, info.loadIcon(pm), null, null);
            view.setOnClickListener(v -> startActivity(Intent.makeMainActivity(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            recentAppsBinding.recentAppsList.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        recentAppsBinding.getRoot().setVisibility(recentAppsBinding.recentAppsList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    void showHotWords() {
        displayedHotWords.clear();
        displayedHotWords.addAll(hotWordList.subList(0, Math.min(MAX_HOT_WORDS, hotWordList.size())));
        hotWordAdapter.notifyDataSetChanged();
    }

    static void loadHotWords(SearchActivity self) {
        fetch(self, "hot_words.json", new HotWordCallback(self, self.context));
    }

    static void loadTopSites(SearchActivity self) {
        fetch(self, "top_sites.json", new TopSitesCallback(self));
    }

    /**
     * Asks the search server for a list and hands its body, or null when that fails, to the
     * listener. The server's address is the preference "search_server_url", else the string of
     * that name. It blocks, so it runs off the main thread.
     */
    private static void fetch(Context context, String name, BackListener listener) {
        String base = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("search_server_url", context.getString(R.string.search_server_url));
        String body = null;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(base + name).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                body = response.body().string();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "cannot fetch " + name + " from " + base, e);
        }
        listener.back(body);
    }
}
