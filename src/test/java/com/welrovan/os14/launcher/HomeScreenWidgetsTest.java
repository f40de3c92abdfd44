/*
 * Tests that the launcher's own widgets, once dropped from the widget list onto a cell of the home
 * screen, set themselves up and work: the memory boost ring, the search bar, the weather clock,
 * the free-style app grid and the photo frame. Each test starts from a launcher built by
 * HomeScreenEditingTest.start() and places its widget through dropWidget, which reads back the
 * view that landed in the cell. Several widgets first start a setup activity; the tests build that
 * activity from the captured intent with Robolectric, act in it, then idle the main looper so the
 * result reaches the home screen.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.widget.LiuDigtalClock;
import com.weather.widget.WidgetWeatherActivity;
import com.welrovan.os14.widget.ClearViewIconCircle;
import com.welrovan.os14.widget.clock.ClockSettingActivity;
import com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;
import com.welrovan.os14.widget.freestyle.util.ShapeView;
import com.welrovan.select.activities.SelectAppsActivity;
import com.welrovan.os14.widget.search.SelectSearchStyleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import memory.MemoryUtils;
import weatherserver.WeatherServer;
import widget.WidgetView;

/** The launcher's own widgets, each added from the widget list onto the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetsTest {
    /**
     * Positions of the widgets in the widget list, as passed to dropWidget.
     */
    private static final int SEARCH = 3, PHOTO_FRAME = 4, CLOCK = 5, FREE_STYLE = 6, BOOST = 7;
    private Launcher launcher;

    @Before
    public void start() throws Exception {
        // Registers seven launchable activities, com.example.app0 to app6, with the package
        // manager before the launcher starts, so the launcher has apps to show; the dock and
        // picker tests below tap them.
        for (int i = 0; i < 7; i++) {
            ComponentName cn = new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        launcher = HomeScreenEditingTest.start();
    }

    /** Drags the widget list's entry at position onto the cell of the page shown; the view placed there. */
    private View dropWidget(int position, int x, int y) {
        HomeScreenEditingTest.dropWidget(launcher, position, new int[]{x, y});
        // Reads the view back from the cell of the page now shown, so it only finds the widget if
        // the drop did not switch pages.
        return ((CellLayout) launcher.mWorkspace.getPageAt(launcher.mWorkspace.mCurrentPage)).getChildAt(x, y);
    }

    /**
     * Sets the available memory that the shadowed ActivityManager reports, which is what the boost
     * widget measures.
     */
    private static void setAvailableMemory(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void boostRingShowsUsedMemoryAndATapTellsWhatWasFreed() {
        long total = MemoryUtils.getTotalMemory();
        // With a quarter of the memory free, three quarters is used, so the saved ring progress is
        // expected to be 0.75.
        setAvailableMemory(total / 4);
        ClearViewIconCircle boost = (ClearViewIconCircle) dropWidget(BOOST, 0, 1);
        assertEquals(0.75f, launcher.getSharedPreferences("cleanup_widget_pref", 0).getFloat("progress", 0f), 0.01f);

        // Free memory rises from a quarter to three quarters of the total between the two
        // readings, so the tap should report half the total as freed.
        setAvailableMemory(total * 3 / 4);
        boost.loadingCircle.performClick();
        HomeScreenEditingTest.idle(2500);
        assertTrue(launcher.mPopupBoostView.isAttachedToWindow());
        // Half the total in bytes, shifted right by 20, is the freed amount in mebibytes; for 4
        // GiB total that gives 2048.
        String freed = launcher.getString(R.string.boost_freed, (long) (0.5f * total) >> 20);
        assertEquals(freed, ((TextView) launcher.mPopupBoostView.findViewById(R.id.boost_message)).getText().toString());

        // Nothing more to free: the ring stays and the popup says so.
        boost.loadingCircle.performClick();
        // Memory is unchanged since the last tap, so nothing was freed this time.
        HomeScreenEditingTest.idle(2500);
        assertEquals(launcher.getString(R.string.boost_optimal),
                ((TextView) launcher.mPopupBoostView.findViewById(R.id.boost_message)).getText().toString());
    }

    @Test
    public void searchWidgetIsCreatedInTheStylePickedAndSearchListsTheAppsJustStarted() {
        dropWidget(SEARCH, 0, 2);
        // Dropping the search widget starts the style picker; its intent is built into a real
        // activity so its buttons can be tapped.
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectSearchStyleActivity.class.getName(), pick.getComponent().getClassName());
        SelectSearchStyleActivity select = Robolectric.buildActivity(SelectSearchStyleActivity.class, pick).setup().get();
        select.findViewById(R.id.enhanced_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        // The widget is only in place once the picker has finished and the main looper has run.
        TextView widget = (TextView) ((CellLayout) launcher.mWorkspace.getPageAt(launcher.mWorkspace.mCurrentPage)).getChildAt(0, 2);
        assertEquals(launcher.getString(R.string.search_widget_enhanced), widget.getText().toString());
        // The search page lists the apps just started, from the widget and from the status bar's middle pull.
        ComponentName first = startDockApp(0);
        widget.performClick();
        assertEquals(com.example.search.SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(java.util.List.of(first), com.example.search.SearchActivity.recentApps);
        ComponentName second = startDockApp(1);
        View bar = launcher.findViewById(R.id.status_bar);
        // Pulls down from the middle of the status bar, four bar heights long, which is expected
        // to open search too.
        com.welrovan.os14.notificationtoolbar.NotificationCenterTest.drag(bar, bar.getWidth() / 2f, 1, bar.getHeight() * 4);
        assertEquals(com.example.search.SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The newest app comes first: second was started after first.
        assertEquals(java.util.List.of(second, first), com.example.search.SearchActivity.recentApps);
    }

    /** Taps the dock's icon at x: its app starts. */
    private ComponentName startDockApp(int x) {
        View icon = launcher.getHotseat().getCurLayout().getChildAt(x, 0);
        icon.performClick();
        // Consumes the app's launch intent, so the next getNextStartedActivity() in the test sees
        // what the widget or the bar started instead.
        shadowOf(launcher).getNextStartedActivity();
        return ((ShortcutInfo) icon.getTag()).componentName;
    }

    /** Runs the main looper until the view shows the text, while the weather comes in on other threads. */
    private static void awaitText(TextView view, String text) throws InterruptedException {
        // Waits at most 100 rounds of 50 ms, about five seconds, before the assert below reports
        // what the view shows.
        for (int i = 0; i < 100 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void clockShowsTheTimeAndTheServersWeatherForThePlaceChosenAndRefreshes() throws Exception {
        // Each file in this folder gives the weather for one place; the server reads it again on
        // each request, so rewriting the file changes the next answer.
        File places = Files.createTempDirectory("weather").toFile();
        Files.write(new File(places, "paris.json").toPath(),
                "{\"place\": \"Paris\", \"condition\": \"Cloudy\", \"temperature\": 12, \"high\": 15, \"low\": 8}".getBytes());
        WeatherServer server = new WeatherServer(places, 0);
        try {
            WidgetWeatherActivity.getPrefs(launcher).edit()
                    .putString("weather_server_url", "http://127.0.0.1:" + server.port() + "/").commit();
            dropWidget(CLOCK, 0, 2);
            Intent setup = shadowOf(launcher).getNextStartedActivity();
            ClockSettingActivity settings = Robolectric.buildActivity(ClockSettingActivity.class, setup).setup().get();
            ((EditText) settings.findViewById(R.id.clock_place)).setText("Paris");
            settings.findViewById(R.id.clock_done).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The cell holds a container whose first child is the clock view.
            LiuDigtalClock clock = (LiuDigtalClock) ((ViewGroup) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 2)).getChildAt(0);
            // Accepts any time of one or two hour digits, so the check does not depend on the
            // clock of the machine.
            assertTrue(((TextView) clock.findViewById(R.id.clock_time)).getText().toString().matches("\\d{1,2}:\\d{2}.*"));
            TextView weather = clock.findViewById(R.id.clock_weather);
            // Only the place, temperature and condition appear in the text; high and low are not
            // shown.
            awaitText(weather, "Paris 12° Cloudy");

            Files.write(new File(places, "paris.json").toPath(),
                    "{\"place\": \"Paris\", \"condition\": \"Rain\", \"temperature\": 9, \"high\": 11, \"low\": 7}".getBytes());
            // Advancing the looper by 30 minutes of fake time is expected to trigger the clock's
            // refresh.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            awaitText(weather, "Paris 9° Rain");

            // A place the server doesn't know: no weather, not the last place's.
            WidgetWeatherActivity.getPrefs(launcher).edit().putString(WidgetWeatherActivity.KEY_PLACE, "Atlantis").commit();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            awaitText(weather, launcher.getString(R.string.weather_none));
        } finally {
            // Stops the server even when an assert fails, so its port and thread do not outlive
            // the test.
            server.stop();
        }
    }

    @Test
    public void freeStyleWidgetShowsTheAppsPickedInTheStyleChosenAndLaunchesThem() {
        dropWidget(FREE_STYLE, 0, 2);
        Intent setup = shadowOf(launcher).getNextStartedActivity();
        Robolectric.buildActivity(FreeStyleSelectStyleActivity.class, setup).setup().get()
                .findViewById(R.id.free_style_grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WidgetView widget = (WidgetView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 2);
        ShapeView shape = (ShapeView) widget.getChildAt(0);
        assertEquals(12, shape.getChildCount());

        // A tap on a slot opens the picker; the apps picked take the first slots.
        View slot = shape.getChildAt(0);
        // Touches the middle of slot 0 in the widget's own coordinates; a down and an up together
        // make a tap.
        int[] at = {slot.getLeft() + slot.getWidth() / 2, slot.getTop() + slot.getHeight() / 2};
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(SelectAppsActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectAppsActivity select = Robolectric.buildActivity(SelectAppsActivity.class, pick.intent).setup().get();
        ViewGroup grid = select.findViewById(com.welrovan.select.R.id.select_apps_grid);
        // Picks grid entry 2 first and entry 0 second; picks fill the slots in that order.
        grid.getChildAt(2).performClick();
        grid.getChildAt(0).performClick();
        select.findViewById(com.welrovan.select.R.id.select_apps_done).performClick();
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // The test expects grid entry 0 to be the model's first app; picked second, it lands in
        // slot 1.
        ComponentName second = LauncherAppState.getInstance(launcher).getModel().mBgAllAppsList.get(0).componentName;
        View icon = shape.getChildAt(1);
        assertEquals(second, icon.getTag());
        icon.performClick();
        assertEquals(second, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFrameKeepsThePicturePickedAsItWasPannedInTheFrame() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        // A plain red square, saved as PNG, so any red pixel in the frame comes from the picture.
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dropWidget(PHOTO_FRAME, 0, 2);
        Intent setup = shadowOf(launcher).getNextStartedActivity();
        SelectRahmenActivity rahmen = Robolectric.buildActivity(SelectRahmenActivity.class, setup).setup().get();
        // The frame activity asks for a picture at once; the test answers that request with the
        // file's URI.
        ShadowActivity.IntentForResult pick = shadowOf(rahmen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(rahmen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // One finger drags the picture, fitted and centred in the frame, 50 px to the right.
        View surface = rahmen.findViewById(R.id.rahmen_surface);
        // The screen going off and on again destroys and makes the frame's surface again.
        for (android.view.SurfaceHolder.Callback callback : shadowOf((android.view.SurfaceView) surface).getFakeSurfaceHolder().getCallbacks()) {
            // Destroys and recreates the surface, as turning the screen off and on does, before
            // the picture is panned.
            callback.surfaceDestroyed(((android.view.SurfaceView) surface).getHolder());
            callback.surfaceCreated(((android.view.SurfaceView) surface).getHolder());
        }
        int w = surface.getWidth(), h = surface.getHeight();
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, h / 2f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, h / 2f, 0));
        // Moves one finger from x 10 to x 60 along the middle row: a 50 px pan to the right.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, h / 2f, 0));
        rahmen.findViewById(R.id.rahmen_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView widget = (ImageView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 2);
        Bitmap frame = ((BitmapDrawable) widget.getDrawable()).getBitmap();
        assertEquals(w, frame.getWidth());
        // The picture is fitted to the frame's smaller side, so its left edge was at (w - side) / 2.
        int left = (w - Math.min(w, h)) / 2 + 50;
        assertEquals(Color.BLACK, frame.getPixel(left - 25, h / 2));
        assertEquals(Color.RED, frame.getPixel(left + 25, h / 2));
        // Right of centre stays red after the pan in both shapes of surface: 275 for w 400, h 300,
        // and 225 for w 300, h 400.
        assertEquals(Color.RED, frame.getPixel(w / 2 + 75, h / 2));

        // The frame stays: a new start of the launcher shows it again.
        launcher.finish();
        // A fresh launcher has to load the frame from what was saved, not from the view just
        // drawn.
        launcher = HomeScreenEditingTest.start();
        widget = (ImageView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 2);
        assertEquals(Color.RED, ((BitmapDrawable) widget.getDrawable()).getBitmap().getPixel(w / 2 + 75, h / 2));
    }
}
