/*
 * Robolectric tests that drive the theme apply screen through real clicks and then check what the
 * screen leaves behind. After Apply they check the broadcast and the stored package name. On the
 * Mine page they check the grid's applied mark and the theme's folder after Apply and Uninstall.
 * They also check the favourite count once the activity is built again. All steps run in one
 * process, so preferences and folders written by one step are what the next step reads.
 * downloadedTheme and open give each test the same theme and the same intent.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import model.ThemeInfo;
import storage.ThemeStorage;
import utils.UnzipTask;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyActivityTest {

    /**
     * The theme handed to the screen. An onlineLikeCount of 120 is the base that one favourite
     * raises to 121 in the favourite test.
     */
    private static ThemeInfo downloadedTheme() {
        ThemeInfo theme = new ThemeInfo();
        theme.name = "Aurora";
        theme.packageName = "com.welrovan.theme.Aurora";
        theme.isOnline = true;
        theme.themeId = 1;
        theme.onlineLikeCount = 120;
        return theme;
    }

    /**
     * Sends the theme under "theme_data" and position 2, which differs from the default 0 that
     * getIntExtra would return. setup() runs create, start and resume, so the views are bound
     * before any click.
     */
    private static ActivityController<ThemeApplyActivity> open(ThemeInfo theme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeApplyActivity.class)
                .putExtra("theme_data", theme).putExtra("position", 2);
        return Robolectric.buildActivity(ThemeApplyActivity.class, intent).setup();
    }

    @Test
    public void applyingSavesTheThemeAndSendsTheApplyBroadcast() {
        ThemeApplyActivity activity = open(downloadedTheme()).get();

        activity.findViewById(R.id.detailed_theme_apply).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // get(0) takes the first broadcast the application recorded, so Apply must be the first
        // broadcast sent in this test.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName() + ".ACTION_APPLY_THEME", sent.getAction());
        assertEquals("Aurora", sent.getStringExtra("EXTRA_THEME_NAME"));
        assertEquals(2, sent.getIntExtra("position", 0));
        // The package name is read from the package's default preferences file ("_preferences"
        // suffix, opened in private mode 0).
        assertEquals("com.welrovan.theme.Aurora", app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getString("theme_package_name", null));
    }

    @Test
    public void aDownloadedThemeOpenedFromTheMinePageIsAppliedThereAndUninstalledFromItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"Aurora", "Forest"}) {
            // Unzips both archives of the stub server into their own folders under THEME_PATH.
            // get() blocks until each task ends, so the grid built below finds both themes on
            // disk.
            UnzipTask unzip = new UnzipTask(app, "stubs/store-server/themes/" + name + ".zip", ThemeStorage.THEME_PATH + name + "/");
            unzip.execute();
            unzip.get();
        }
        // Forest is marked as the applied theme before the Mine page is inflated, so the grid
        // starts with Forest's applied flag set.
        app.getSharedPreferences(prefs.PreferenceStore.getPrefsName(app), 0).edit().putString("theme_name", "Forest").commit();
        // A bare activity hosts the grid_tab_view layout, which loads its own themes. Idling the
        // main looper lets that load post its results into the adapter.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        mine.setContentView(R.layout.grid_tab_view);
        ShadowLooper.idleMainLooper();
        GridView grid = mine.findViewById(R.id.grid);
        // The position comes from the adapter's current names rather than a fixed index, so the
        // listing order doesn't matter.
        grid.performItemClick(null, names(grid).indexOf("Aurora"), 0);

        // Robolectric only records started activities, so the recorded intent is replayed into a
        // real ThemeApplyActivity.
        Intent opened = shadowOf(mine).getNextStartedActivity();
        ThemeApplyActivity activity = Robolectric.buildActivity(ThemeApplyActivity.class, opened).setup().get();
        assertEquals("Aurora", ((TextView) activity.findViewById(R.id.detailed_preview_view_title)).getText().toString());
        // Applied there, the theme takes the applied mark on the Mine page from Forest (MineThemeTabReceiver).
        assertTrue(((ThemeInfo) grid.getAdapter().getItem(names(grid).indexOf("Forest"))).applied);
        // Idling after Apply delivers the broadcast to the Mine page, which must then clear
        // Forest's mark.
        activity.findViewById(R.id.detailed_theme_apply).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(((ThemeInfo) grid.getAdapter().getItem(names(grid).indexOf("Forest"))).applied);
        // Uninstall must finish the screen, delete Aurora's folder and drop Aurora from the grid
        // that was already shown.
        activity.findViewById(R.id.detailed_theme_uninstall_delete).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertFalse(new File(ThemeStorage.THEME_PATH + "Aurora").exists());
        assertFalse(names(grid).contains("Aurora"));
    }

    /**
     * Names in adapter order. indexOf on this list gives the position used for clicks and item
     * lookups, or -1 when the name is gone, which contains() checks at the end.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ThemeInfo) grid.getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void aFavouriteAndItsLikeAreShownAgainAfterARestart() {
        ThemeApplyActivity activity = open(downloadedTheme()).get();
        // Tapping the frame favourites the theme, so 120 likes show as 121.
        activity.findViewById(R.id.detailed_theme_frame).performClick();
        assertEquals("121", ((TextView) activity.findViewById(R.id.detailed_preview_favorite_count)).getText().toString());

        // A new activity built from a fresh ThemeInfo that still holds 120 likes must show 121.
        // The favourite and its like therefore come from stored state, not from the object passed
        // in.
        ThemeApplyActivity again = open(downloadedTheme()).get();

        assertEquals("121", ((TextView) again.findViewById(R.id.detailed_preview_favorite_count)).getText().toString());
        assertTrue(again.isFavorite);
        // getCreatedFromResId tells which drawable resource the icon came from, which proves the
        // filled heart is shown.
        assertEquals(R.drawable.selected_letter_heart, shadowOf(again.favoriteIcon.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper();
    }
}
