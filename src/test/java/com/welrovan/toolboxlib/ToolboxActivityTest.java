/*
 * Drives ToolboxActivity in Robolectric along three paths. Theme and wallpaper suggestions are
 * written into the static themeItems and wallpaperItems lists and announced with the
 * "theme_wallpaper_items_change" broadcast. A tool tapped in the phone list sets the activity
 * result. A weather card is built from WidgetWeatherActivity's cached preference. The static lists
 * outlive each activity, so a test that needs a known start clears them before building one.
 * Broadcasts and posted work take effect only once the main looper is idled.
 */
package com.welrovan.toolboxlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.toolboxlib.views.ToolboxThemeView;
import com.welrovan.toolboxlib.views.ToolboxWallpaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ToolboxActivityTest {

    @Test
    public void suggestionsArriveByBroadcastAndATapReturnsTheToolsKey() {
        ToolboxActivity activity = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        ViewGroup widgets = activity.findViewById(R.id.widget_container);
        // Before any broadcast, the widget container holds no views.
        assertEquals(0, widgets.getChildCount());

        // What the launcher's suggestion loader does: fill the shared lists, then broadcast.
        ToolboxActivity.themeItems.add(new ToolboxThemeView.ThemeItem("Blue", "file:///blue.png"));
        ToolboxActivity.themeItems.add(new ToolboxThemeView.ThemeItem("More", "file:///more.png"));
        ToolboxActivity.wallpaperItems.add(new ToolboxWallpaperView.WallpaperItem("file:///t.png", "file:///w.png"));
        // setPackage keeps the broadcast inside the app's own package. The receiver runs only
        // after idleMainLooper.
        activity.sendBroadcast(new Intent("theme_wallpaper_items_change").setPackage(activity.getPackageName()));
        ShadowLooper.idleMainLooper();
        // Two child views appear, and the first is a ToolboxThemeView holding both theme items.
        assertEquals(2, widgets.getChildCount());
        assertEquals(2, ((ToolboxThemeView) widgets.getChildAt(0)).getItems().size());

        RecyclerView apps = activity.findViewById(R.id.app_manager_list);
        RecyclerView phone = activity.findViewById(R.id.phone_manager_list);
        // A RecyclerView creates no view holders until it is measured and laid out. Without this
        // pass, findViewHolderForAdapterPosition would return null.
        for (RecyclerView list : new RecyclerView[]{apps, phone}) {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
        }
        // With the default application there are six app tools and four phone tools.
        // ToolboxWrapTest's application adds a seventh app cell.
        assertEquals(6, apps.getAdapter().getItemCount());
        assertEquals(4, phone.getAdapter().getItemCount());

        // Position 1 in the phone list is the eye-protection tool. The click goes to the parent of
        // its label, and the activity must answer with RESULT_OK and the "toolbox_uri" extra
        // "eye_protection".
        View eyeProtection = phone.findViewHolderForAdapterPosition(1).itemView;
        ((View) eyeProtection.findViewById(R.id.tool_box_item_tv).getParent()).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("eye_protection", shadow.getResultIntent().getStringExtra("toolbox_uri"));
    }

    @Test
    public void theWeatherCardShowsTheWeatherLastLoadedAndOpensTheWeatherScreen() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes the cached weather JSON synchronously, so it is in place before the
        // activity reads it during setup.
        com.weather.widget.WidgetWeatherActivity.getPrefs(app).edit().putString(com.weather.widget.WidgetWeatherActivity.KEY_CACHED,
                "{\"place\": \"Oslo\", \"condition\": \"Snow\", \"temperature\": -3, \"high\": 0, \"low\": -7}").commit();
        ToolboxActivity activity = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View card = activity.findViewById(R.id.weather_card);
        // The card's first child shows weather_short formatted with place, temperature and
        // condition, here "Oslo", -3 and "Snow". The high and low values are not part of this
        // text.
        assertEquals(activity.getString(com.welrovan.os14.launcher.R.string.weather_short, "Oslo", -3, "Snow"),
                ((android.widget.TextView) ((ViewGroup) card).getChildAt(0)).getText().toString());
        card.performClick();
        // A click on the card must start WidgetWeatherActivity.
        assertEquals(com.weather.widget.WidgetWeatherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastThemeSuggestionGetsTheMoreOverlay() throws Exception {
        // Clears the static list so that only the two items added below are shown.
        ToolboxActivity.themeItems.clear();
        ToolboxActivity activity = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        ToolboxActivity.themeItems.add(new ToolboxThemeView.ThemeItem("Blue", "file:///blue.png"));
        ToolboxActivity.themeItems.add(new ToolboxThemeView.ThemeItem("More", "file:///more.png"));
        activity.sendBroadcast(new Intent("theme_wallpaper_items_change").setPackage(activity.getPackageName()));
        ShadowLooper.idleMainLooper();
        RecyclerView themes = activity.findViewById(R.id.theme_list);
        // Position 1 is the last of the two items, the one whose more_text overlay must be
        // visible.
        View more = themes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more_text);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The overlay's background is set later than its visibility. This polls up to 100 times at
        // 20 ms and idles the main looper each time to run posted work.
        for (int i = 0; i < 100 && more.getBackground() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        org.junit.Assert.assertNotNull(more.getBackground());
    }
}
