/*
 * Robolectric tests that walk the theme store against the stub server of StoreServerFixture. They
 * cover the theme tab and its sort dialog, a category page, and the detail's download, Prime
 * gating and failed download. They also cover search, the preview's shape panel and Apply, the tag
 * filter, and a like taken back in search. Before each test the theme folder is deleted, so every
 * catalogue theme starts out not downloaded. Asynchronous loads are awaited by polling with await,
 * which sleeps and drains the main looper. openThemeTab, openDetail and openPreviewConfig build on
 * one another, and WallpaperStoreTest reuses find and await.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.theme.ThemePreviewConfigFragment;
import app.util.ShapeUtils;
import model.ThemeInfo;
import storage.ThemeStorage;

@RunWith(RobolectricTestRunner.class)
public class ThemeCatalogueTest extends StoreServerFixture {
    private Application app;

    /**
     * Deletes depth first, children before their folder, because File.delete fails on a non-empty
     * directory. listFiles returns null for a plain file or a missing path, which ends the
     * recursion. The results of delete are not checked.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    @Before
    public void noThemeDownloaded() {
        // With THEME_PATH emptied, every catalogue theme counts as not downloaded. The featured
        // count of 5 and the search counts depend on this.
        delete(new File(ThemeStorage.THEME_PATH));
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 300 times, 20 ms apart (about six seconds), and drains the main looper each
     * round so callbacks posted by background work can run. The assertion evaluates the supplier
     * once more. A supplier with side effects, like the ones below that click or set text,
     * therefore runs them one extra time.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The theme tab of the store opened from the launcher's settings, with the catalogue shown.
     * Robolectric starts no activities inside a tab host, so the tab is started as the host would.
     */
    static ThemeTabActivity openThemeTab() throws InterruptedException {
        // The host must have chosen the THEME tab. The tab activity itself is then built from the
        // class name the host would start.
        KKStoreTabHostActivity host = KKStoreTabHostActivityTest.openStore();
        assertEquals("THEME", host.tabHost.getCurrentTabTag());
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class,
                new Intent().setClassName(host, "com.welrovan.theme.store.ThemeTabActivity")).setup().get();
        // A count above 1 is taken as the catalogue having arrived. The featured list below is
        // four themes plus one "more" cell.
        await(() -> tab.categoryAdapter.getCount() > 1);
        return tab;
    }

    /**
     * Names of the latest page in the adapter's current order. They only reflect the latest list
     * after selectTab(1).
     */
    private static List<String> names(ThemeTabActivity tab) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tab.onlineAdapter.getCount(); i++) {
            names.add(((ThemeInfo) tab.onlineAdapter.getItem(i)).name);
        }
        return names;
    }

    /**
     * Pre-order, depth-first walk that adds every view of the type to found and returns that same
     * list. A matching view that is also a ViewGroup is still searched inside.
     */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void theThemeTabListsTheCatalogueInTheStoredOrder() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        // Featured: the four themes not downloaded, and the "more" cell that leads to the latest page.
        assertEquals(5, tab.categoryAdapter.getCount());
        tab.selectTab(1);
        // Tab 1 is the latest page, listed in the order the server stores the themes.
        assertEquals(List.of("Aurora", "Ocean", "Forest", "Sunset"), names(tab));

        tab.binding.sortButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = find(dialog.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        assertEquals(4, options.getAdapter().getCount());
        // Choosing option 1 of the four stores 1 under theme_latest_sort and reorders the list, so
        // Ocean, with a likeCount of 340, moves to the front.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);

        assertEquals(1, app.getSharedPreferences("store_pref_file", 0).getInt("theme_latest_sort", 0));
        assertEquals(340, ((ThemeInfo) tab.onlineAdapter.getItem(0)).likeCount);
        assertEquals("Ocean", names(tab).get(0));
    }

    @Test
    public void aCategoryPageListsItsThemes() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        Button nature = null;
        // If several buttons are titled Nature, the last one found is kept. The test only needs
        // one.
        for (Button button : find(tab.binding.getRoot(), Button.class, new ArrayList<>())) {
            if (button.getText().toString().equals("Nature")) {
                nature = button;
            }
        }
        assertNotNull(nature);
        nature.performClick();
        // The category button starts the page, and Robolectric records the intent. The page is
        // then built from that intent so its grid can be counted.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        ThemeEachCategoryActivity page = Robolectric.buildActivity(ThemeEachCategoryActivity.class, intent).setup().get();
        GridView grid = find(page.getWindow().getDecorView(), GridView.class, new ArrayList<>()).get(0);
        // Aurora, Ocean and Forest are the Nature themes; the last cell is "more".
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Aurora", ((ThemeInfo) grid.getAdapter().getItem(0)).name);
    }

    /** The detail of a theme of the latest page, opened by a tap on its picture. */
    private static ThemeDetailActivity openDetail(ThemeTabActivity tab, String name) {
        tab.selectTab(1);
        int position = names(tab).indexOf(name);
        GridView grid = find(tab.binding.container, GridView.class, new ArrayList<>()).get(0);
        // A cell is made with getView at the named theme's position and its image is clicked. The
        // test needs no laid-out child of the grid, only the adapter's click listener.
        tab.onlineAdapter.getView(position, null, grid).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        // The picture must lead to the detail screen and not to any other screen.
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void downloadFetchesTheZipWithProgressAndUnzipsIt() throws Exception {
        ThemeDetailActivity detail = openDetail(openThemeTab(), "Aurora");
        assertEquals("Aurora", detail.binding.themeName.getText().toString());
        // "1.2M" is the size text the detail shows for Aurora's catalogue entry.
        assertEquals("1.2M", detail.binding.themeSize.getText().toString());
        // The three recommended themes load separately from the detail, so they are awaited.
        await(() -> detail.binding.recommendList.getAdapter().getItemCount() == 3);

        detail.binding.downloadButton.performClick();

        // icon_config.json inside the theme folder shows the zip was unzipped, not only fetched.
        File unzipped = new File(ThemeStorage.THEME_PATH + "Aurora", "icon_config.json");
        await(unzipped::exists);
        // Once unzipped, the button shows full progress and offers Apply.
        assertEquals(100, detail.binding.downloadButton.getProgress());
        assertEquals(detail.getString(R.string.apply), detail.binding.downloadButton.getText().toString());
    }

    @Test
    public void aPrimeThemeLeadsAnUnpaidUserToThePrimeScreen() throws Exception {
        // For an unpaid user, the download button on Ocean starts the Prime action instead of a
        // download, so progress stays at 0.
        ThemeDetailActivity detail = openDetail(openThemeTab(), "Ocean");
        detail.binding.downloadButton.performClick();
        Intent prime = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.welrovan.PrimeActivity", prime.getAction());
        assertEquals(0, detail.binding.downloadButton.getProgress());
    }

    @Test
    public void searchFindsThemesByLabelAndTextAndOpensTheirDetail() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        tab.binding.searchButton.performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        ThemeSearchMainActivity search = Robolectric.buildActivity(ThemeSearchMainActivity.class, intent).setup().get();
        // The first chip of the popular filter must be the Nature label.
        android.widget.TextView nature = (android.widget.TextView) search.binding.popFilterLifeFl.getChildAt(0);
        assertEquals("Nature", nature.getText().toString());

        // The latest themes not downloaded whose tags or categories hold the label.
        await(() -> {
            // The click sits inside the polled condition, so the filter is applied again each
            // round until exactly two themes match.
            nature.performClick();
            return search.getFilteredThemes().size() == 2;
        });
        assertEquals("Aurora", search.getFilteredThemes().get(0).themeName);
        // Typing Orange narrows the results, and Sunset must come first.
        search.binding.editText.setText("Orange");
        assertEquals("Sunset", search.getFilteredThemes().get(0).themeName);

        {
            // A fresh holder is created and bound by hand at position 0. The click then reaches
            // the adapter's listener without a laid-out list.
            androidx.recyclerview.widget.RecyclerView list = search.binding.recyclerView;
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder =
                    list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, 0);
            holder.itemView.performClick();
        }
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the whole ThemeInfo as a Serializable under "theme_data".
        assertEquals("Sunset", ((ThemeInfo) detail.getSerializableExtra("theme_data")).themeName);
    }

    /** Aurora downloaded and previewed, with the config panel open. */
    private ThemePreviewActivity openPreviewConfig() throws Exception {
        // The first click downloads the theme. After the unzip is seen, a second click on the same
        // button opens the preview.
        ThemeDetailActivity detail = openDetail(openThemeTab(), "Aurora");
        detail.binding.downloadButton.performClick();
        await(new File(ThemeStorage.THEME_PATH + "Aurora", "icon_config.json")::exists);
        // Downloaded: the button now opens the preview.
        detail.binding.downloadButton.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, intent).setup().get();
        assertEquals("Aurora", preview.binding.nameText.getText().toString());
        // The icons first take the theme's own shape (Aurora's icon_config.json: round).
        await(() -> preview.themeUtil.shapeName().equals("round"));

        // The hideable button shows the config panel. Idling runs the fragment work before its
        // visibility is checked.
        preview.binding.hideableButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, preview.binding.configContainer.getVisibility());
        return preview;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyShapeOfTheConfigPanelCutsItsOwnOutline() throws Exception {
        ThemePreviewActivity preview = openPreviewConfig();
        ThemePreviewConfigFragment panel = (ThemePreviewConfigFragment)
                preview.getSupportFragmentManager().findFragmentById(R.id.config_container);
        // A fully opaque black 96 by 96 square. What a shape leaves opaque in it is that shape's
        // mask.
        Bitmap solid = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        solid.eraseColor(Color.BLACK);
        java.util.Set<String> masks = new java.util.HashSet<>();
        int shapes = 0;
        // As a checked shape button does (ShapeCheckListener) and the previews are redrawn.
        for (ThemePreviewConfigFragment.ShapeItem item : panel.getShapeItems()) {
            // Items with an empty shape key are skipped and not counted.
            if (!item.getShapeKey().isEmpty()) {
                preview.themeUtil.setShape(ShapeUtils.parseShape(item.getShapeKey()));
                // Each shape is applied to the util as a checked button would apply it, and the
                // solid square is cut through getShapedIcon.
                Bitmap icon = ((BitmapDrawable) preview.themeUtil.getShapedIcon(preview,
                        new BitmapDrawable(preview.getResources(), solid), "", "")).getBitmap();
                StringBuilder mask = new StringBuilder();
                // Walks row by row: x is i % 96 and y is i / 96, so i = 100 is pixel (4, 1). An
                // alpha above 127 writes '#', anything else writes '.'.
                for (int i = 0; i < 96 * 96; i++) {
                    mask.append(Color.alpha(icon.getPixel(i % 96, i / 96)) > 127 ? '#' : '.');
                }
                masks.add(mask.toString());
                shapes++;
            }
        }
        // Thirty shapes must give thirty different masks. Any two equal masks would leave the set
        // smaller than the count.
        assertEquals(30, shapes);
        assertEquals(shapes, masks.size());
    }

    @Test
    public void thePreviewReshapesTheIconsAndApplyStoresTheChoiceAndTellsTheLauncher() throws Exception {
        ThemePreviewActivity preview = openPreviewConfig();
        android.widget.RadioButton square = null;
        for (android.widget.RadioButton button : find(preview.binding.configContainer, android.widget.RadioButton.class, new ArrayList<>())) {
            if (button.getText().toString().equals(preview.getString(R.string.icon_shape_square))) {
                square = button;
            }
        }
        assertNotNull(square);
        // Square is clicked, then R.id.none is checked in shape_radio_group. The util must then
        // report square with a corner value of 0.
        square.performClick();
        ((android.widget.RadioGroup) preview.findViewById(R.id.shape_radio_group)).check(R.id.none);
        assertEquals("square", preview.themeUtil.shapeName());
        assertEquals(0, preview.themeUtil.getCornerValue());

        // Back applies the choice: the shape is stored under theme_icon_shape, and an apply
        // broadcast names Aurora's package.
        preview.binding.backButton.performClick();

        android.content.SharedPreferences stored = app.getSharedPreferences(prefs.PreferenceStore.getPrefsName(app), 0);
        assertEquals("square", stored.getString("theme_icon_shape", null));
        boolean told = false;
        // Every recorded broadcast is scanned, because others may have been sent earlier in the
        // test.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= (app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())
                    && "com.welrovan.theme.Aurora".equals(sent.getStringExtra("EXTRA_THEME_PKG"));
        }
        assertTrue(told);
    }

    @Test
    public void chosenTagsNarrowTheThemesToThoseCarryingThemAll() throws Exception {
        ThemeTabActivity themes = openThemeTab();
        // The filter button starts NewThemeTabActivity. Before any tag is chosen, that activity
        // lists four themes.
        themes.findViewById(R.id.filter_button).performClick();
        Intent filter = shadowOf(themes).getNextStartedActivity();
        NewThemeTabActivity tab = Robolectric.buildActivity(NewThemeTabActivity.class, filter).setup().get();
        await(() -> tab.themeList.size() == 4);

        // The first child of the content root opens the tag panel as a popup. The panel's children
        // are picked by index: chips in rows 2 and 3, then child 4 to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        ViewGroup panel = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((ViewGroup) panel.getChildAt(2)).getChildAt(0).performClick(); // Blue
        ((ViewGroup) panel.getChildAt(3)).getChildAt(1).performClick(); // Prime
        panel.getChildAt(4).performClick();

        // Only Ocean carries both tags, and the empty view stays hidden because one theme is left.
        assertEquals(1, tab.themeList.size());
        assertEquals("Ocean", tab.themeList.get(0).name);
        assertEquals(android.view.View.GONE, tab.emptyView.getVisibility());
    }

    @Test
    public void aLikeTakenBackInTheSearchLeavesTheCountAsItWas() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        tab.binding.searchButton.performClick();
        ThemeSearchMainActivity search = Robolectric.buildActivity(ThemeSearchMainActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        await(() -> {
            search.binding.editText.setText("Orange");
            return search.getFilteredThemes().size() == 1;
        });
        androidx.recyclerview.widget.RecyclerView list = search.binding.recyclerView;
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        android.widget.TextView count = holder.itemView.findViewById(R.id.like_count);
        String before = count.getText().toString();
        // Two taps like the theme and then take the like back. Binding again rereads the count,
        // which must match the first reading.
        holder.itemView.findViewById(R.id.action_area).performClick();
        holder.itemView.findViewById(R.id.action_area).performClick();
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(before, count.getText().toString());
    }

    @Test
    public void aDownloadThatFailsLeavesTheThemeToDownloadAgain() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        tab.selectTab(1);
        GridView grid = find(tab.binding.container, GridView.class, new ArrayList<>()).get(0);
        // Opens Aurora's picture as openDetail does, but keeps the intent so the zip URL can be
        // changed before the detail is built.
        tab.onlineAdapter.getView(names(tab).indexOf("Aurora"), null, grid).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        ThemeInfo aurora = (ThemeInfo) intent.getSerializableExtra("theme_data");
        // Points the zip at Missing.zip on the stub server, which the test expects the download to
        // fail on.
        aurora.zipUrl = server.baseUrl() + "themes/Missing.zip";
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                intent.putExtra("theme_data", aurora)).setup().get();

        detail.binding.downloadButton.performClick();

        // The failure shows as a toast. The button must then read Download again with its progress
        // back at 0.
        await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.theme_download), detail.binding.downloadButton.getText().toString());
        assertEquals(0, detail.binding.downloadButton.getProgress());
    }
}
