/*
 * Runs the search screen against a local SearchListServer that serves lists from a directory. The
 * server URL is put into the PreferenceStore before the activity starts, so the activity's fetches
 * go there. The fetches finish off the main thread, so each test sleeps and idles the main looper
 * until the lists appear. The first test checks the fetched hot words and top sites, their file
 * caches, the card order taken from the "card" preferences and the launches on taps. The second
 * test checks what remains when the server has nothing to serve.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import prefs.PreferenceStore;
import searchserver.SearchListServer;
import utils.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Each test sets this field, and the After method stops the server.
     */
    private SearchListServer server;

    @After
    public void stopServer() {
        server.stop();
        // recentApps is static, so it is emptied here; otherwise the next test would see this
        // test's app.
        SearchActivity.recentApps.clear();
    }

    @Test
    public void showsTheFetchedListsFromTheCacheInTheChosenCardsAndATapOpensTheResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port, and getUrl reports the port it got.
        server = new SearchListServer(new File("stubs/searchserver"), 0);
        PreferenceStore.getInstance(context).putString(PreferenceStore.getPrefsName(context), "search_server_url", server.getUrl());
        // CardManager's choice: hot words first, then recent apps; no top sites.
        context.getSharedPreferences("card", Context.MODE_PRIVATE).edit().putString("search_card_list", "hot_word;recent;").commit();
        ComponentName app = new ComponentName("org.example.notes", "org.example.notes.Main");
        // Registered so that the recent app resolves and a tap can start it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        SearchActivity.recentApps.add(app);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Waits up to 200 rounds of 25 ms, about 5 seconds, for both lists; each round runs the
        // results posted to the main looper.
        for (int i = 0; i < 200 && (activity.displayedHotWords.isEmpty() || activity.topSites.isEmpty()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, activity.displayedHotWords.size());
        assertEquals("News", activity.topSites.get(0).getTitle());
        // The fetched lists are also written to these files; the second test seeds HotWord.txt in
        // the same way as its fallback.
        assertTrue(FileStorage.readFile(context, "HotWord.txt").contains("Football results"));
        assertTrue(FileStorage.readFile(context, "TopSites.txt").contains("news.example.org"));

        // Only the chosen cards are placed in the container, in the chosen order, and top sites
        // were not chosen.
        assertEquals(2, activity.searchBinding.cardContainer.getChildCount());
        assertEquals(activity.searchBinding.hotWordCard, activity.searchBinding.cardContainer.getChildAt(0));
        assertEquals(View.VISIBLE, activity.searchBinding.hotWordCard.getVisibility());
        assertEquals(activity.recentAppsBinding.getRoot(), activity.searchBinding.cardContainer.getChildAt(1));

        RecyclerView hotWords = activity.searchBinding.hotWordList;
        // Layout makes the holders exist for the click below.
        hotWords.measure(1080, 1920);
        hotWords.layout(0, 0, 1080, 1920);
        hotWords.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Tapping the item at position 1 opens its URL with a view intent.
        assertEquals("http://search.example.org/?q=football+results", opened.getDataString());

        // The recent apps list holds the one registered app.
        activity.recentAppsBinding.recentAppsList.getChildAt(0).performClick();
        assertEquals(app, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aFailedFetchKeepsTheCachedHotWordsAndHidesTopSitesWithoutACache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty directory gives the server nothing to serve, so each fetch fails.
        File empty = new File(context.getCacheDir(), "empty");
        empty.mkdirs();
        server = new SearchListServer(empty, 0);
        PreferenceStore.getInstance(context).putString(PreferenceStore.getPrefsName(context), "search_server_url", server.getUrl());
        // Seeds the hot-word cache with one entry in the same JSON form before the activity
        // starts.
        FileStorage.writeFile(context, "[{\"title\": \"Cached word\", \"url\": \"//search.example.org/?q=cached\"}]", "HotWord.txt");

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The cached words must appear even though no fetch succeeds.
        for (int i = 0; i < 200 && activity.displayedHotWords.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(100); // the top sites are fetched after the hot words
        ShadowLooper.idleMainLooper();
        assertEquals("Cached word", activity.displayedHotWords.get(0).getTitle());
        assertEquals(View.VISIBLE, activity.searchBinding.hotWordCard.getVisibility());
        // No top sites cache was written, so that card is hidden.
        assertEquals(View.GONE, activity.topSitesBinding.topSitesCard.getVisibility());
        // recentApps is empty in this test, so the recent apps card is hidden too.
        assertEquals(View.GONE, activity.recentAppsBinding.getRoot().getVisibility());
    }
}
