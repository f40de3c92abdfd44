/*
 * Checks the theme catalogue that ThemeConfigService loads from the StoreServerFixture's server.
 * The setup step starts the load and waits for the label config to arrive. The first test reads
 * the parsed fields of one suggested theme. The second unzips a bundled theme archive and checks
 * the suggestion list afterwards. Both tests read ThemeConfigService's static getters, so they
 * depend on the setup having finished the load.
 */
package com.welrovan.theme.store.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.welrovan.theme.store.StoreServerFixture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import model.ThemeInfo;
import storage.ThemeStorage;
import utils.UnzipTask;

@RunWith(RobolectricTestRunner.class)
public class ThemeConfigServiceTest extends StoreServerFixture {
    private Application app;

    @Before
    public void loadTheCatalogue() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ThemeConfigService.load(app);
        // The load is not finished when load returns, so this polls up to 250 times at 20 ms,
        // about 5 s, and stops once the label config is non-null. If it never arrives, the loop
        // just ends and the assertions fail instead.
        for (int i = 0; i < 250 && ThemeConfigService.getThemeLabelConfig() == null; i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Maps themes to their names in list order, so a whole suggestion list can be compared with
     * one assertEquals.
     */
    private static List<String> names(List<ThemeInfo> themes) {
        List<String> names = new ArrayList<>();
        for (ThemeInfo theme : themes) {
            names.add(theme.name);
        }
        return names;
    }

    @Test
    public void theCatalogueAndItsLabelsComeFromTheServerTheSettingNames() throws Exception {
        assertNotNull(ThemeConfigService.getThemeConfig());
        assertTrue(new JSONObject(ThemeConfigService.getThemeLabelConfig()).getJSONObject("data").has("Color"));
        // Index 1 of the suggestion list is the Ocean entry. The URLs are built from
        // server.baseUrl(), so they point at the fixture's server.
        ThemeInfo ocean = ThemeConfigService.getSuggestThemes().get(1);
        assertEquals("Ocean", ocean.name);
        assertEquals("com.welrovan.theme.Ocean", ocean.packageName);
        assertEquals(340, ocean.likeCount);
        assertEquals(server.baseUrl() + "previews/ocean_0.png", ocean.previewUrl);
        // What the detail screen reads: the zip to download, its size, the Prime flag, the tags.
        assertEquals(server.baseUrl() + "themes/Ocean.zip", ocean.zipUrl);
        // A delta of 0 demands exactly 2.5.
        assertEquals(2.5, ocean.zipSize, 0);
        assertTrue(ocean.primeTag);
        assertEquals(List.of("Round", "Blue", "latest", "Nature"), ocean.mTagCategory);
    }

    @Test
    public void anUnzippedThemeLandsInItsFolderAndLeavesTheSuggestions() throws Exception {
        // Unpacks the bundled Forest.zip into ThemeStorage.THEME_PATH + "Forest/". execute
        // followed by get blocks until the background work ends. Idling the main looper then runs
        // what the task posted back, including the broadcast checked below.
        UnzipTask unzip = new UnzipTask(app, "stubs/store-server/themes/Forest.zip", ThemeStorage.THEME_PATH + "Forest/");
        unzip.execute();
        unzip.get();
        ShadowLooper.idleMainLooper();

        assertTrue(new File(ThemeStorage.THEME_PATH + "Forest/wallpaper.jpg").exists());
        // The first broadcast the app sent must carry this installed-theme action.
        assertEquals("com.welrovan.themeaction_installed_theme", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(List.of("Aurora", "Ocean", "Sunset"), names(ThemeConfigService.getSuggestThemes()));
    }
}
