/*
 * Robolectric tests of the first-run guide and the prompts around it. They cover picking a theme
 * and an icon shape in QuickSettingActivity and how the home icons show that shape, ending a shape
 * render when the screen closes, the default-home prompts, the one-time gesture guide, the prime
 * reward dialog and purchase screen, and the prime guide page. Work on other threads is waited for
 * with runUntil, which takes turns between real sleeps and advancing the main looper's clock.
 * Every test installs the same seven apps, so a ready launcher has four dock icons.
 */
package com.welrovan.os14.launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.config.AdStats;
import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.HomeScreenEditingTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.MainThreadInitializedObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import activitystate.ActivityStateUtil;
import iconshape.IconShapeCache;
import iconshape.IconShapeManager;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void installApps() throws Exception {
        // The same seven apps as in the launcher tests; the counts of four dock icons and eight
        // preview items depend on them.
        HomeScreenEditingTest.installApps(0, 7);
    }

    /**
     * The launcher counts as ready once the model has bound four icons into the dock.
     */
    private static Launcher startLauncher() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        runUntil(() -> launcher.getHotseat().getCurLayout().getChildCount() == 4);
        return launcher;
    }

    /** Lets the main looper and the clock run until work on other threads is done. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 passes, each sleeping 10 ms and advancing 50 ms of looper time, which is about
        // three seconds real and fifteen seconds of clock. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Searches only the direct children of mLauncherView and returns null when none is a gesture
     * guide.
     */
    private static HomePageGestureGuide gestureGuideOf(Launcher launcher) {
        ViewGroup root = launcher.mLauncherView;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof HomePageGestureGuide) {
                return (HomePageGestureGuide) root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void firstStartStoresThePickedThemeAndShapeAndTheHomeScreenShowsTheShape() throws Exception {
        startLauncher();
        QuickSettingActivity guide = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        ThemeSelectFragment pick = (ThemeSelectFragment) guide.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Both themes preview the first home page's four apps after the four dock slots.
        runUntil(() -> pick.internalPreviewAdapter.getItemCount() == 8 && pick.wallpaperPreviewAdapter.getItemCount() == 8);

        // Picks the theme at position 1, then moves on to the shape step, which replaces the
        // fragment in content_frame.
        pick.binding.selectRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        guide.findViewById(R.id.theme_select_goto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeIconShapeFragment shapes = (ThemeIconShapeFragment) guide.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(9, shapes.binding.iconShapeRv.getAdapter().getItemCount());
        // The first cell pictures the squircle that it applies.
        ImageView first = (ImageView) shapes.binding.iconShapeRv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(R.drawable.ic_shape_squircle, shadowOf(first.getDrawable()).getCreatedFromResId());
        // Taps on a shape count once the render is over.
        runUntil(() -> shapes.infos.get(0).mIcon != shapes.sourceBitmaps.get(0) && !shapes.change);

        // Picking the circle renders the samples again.
        Bitmap squircle = shapes.infos.get(0).mIcon;
        // The cell at position 3 is the one this test expects to store the "circle" shape; the
        // wait ends once the samples are rendered again.
        shapes.binding.iconShapeRv.findViewHolderForAdapterPosition(3).itemView.performClick();
        runUntil(() -> shapes.infos.get(0).mIcon != squircle);

        // Goto on the shape step stores the theme, the shape and a wallpaper, starts Launcher and
        // finishes the guide; the asserts below check each of these.
        shapes.binding.themeSelectGoto.performClick();
        assertEquals("com.welrovan.os14.launcher.androidL", SettingData.getThemePackageName(guide));
        assertEquals("circle", IconShapeManager.getIconShapeConfig(guide).shape);
        assertNotNull(shadowOf(WallpaperManager.getInstance(guide)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The home screen's icons are the ones cut to the circle.
        BubbleTextView icon = (BubbleTextView) startLauncher().getHotseat().getCurLayout().getChildAt(0, 0);
        ComponentName cn = ((com.welrovan.os14.launcher.ShortcutInfo) icon.getTag()).componentName;
        // The shape cache key is package/class/shape, built from the icon's component and
        // "circle".
        Bitmap shaped = IconShapeCache.primary.get(cn.getPackageName() + "/" + cn.getClassName() + "/circle");
        assertNotNull(shaped);
        // assertSame requires the icon to show the very bitmap object in the cache, not an equal
        // one.
        assertSame(shaped, ((BitmapDrawable) icon.getIcon()).getBitmap());
    }

    @Test
    public void leavingTheShapeStepWhileAPickIsRenderingEndsTheRender() throws Exception {
        startLauncher();
        org.robolectric.android.controller.ActivityController<QuickSettingActivity> controller =
                Robolectric.buildActivity(QuickSettingActivity.class).setup();
        QuickSettingActivity guide = controller.get();
        guide.findViewById(R.id.theme_select_goto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeIconShapeFragment shapes = (ThemeIconShapeFragment) guide.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        runUntil(() -> shapes.infos.get(0).mIcon != shapes.sourceBitmaps.get(0) && !shapes.change);
        // A one-element array lets the handler lambda record a throwable thrown on any thread.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is swapped so an uncaught error on a render thread is recorded
        // instead of lost. The finally block puts the old handler back for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            shapes.binding.iconShapeRv.findViewHolderForAdapterPosition(3).itemView.performClick();
            // The screen is destroyed right after the tap, while the render the tap started is
            // still running.
            controller.pause().stop().destroy();
            // Twenty passes give about 200 ms of real time and one second of looper time for late
            // render results to arrive after the destroy.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }

    @Test
    public void setDefaultGuideAsksForTheHomeAppAndATapElsewhereOnlyClosesIt() {
        // Each path gets its own activity because both clicks finish the activity.
        SetDefaultLauncherActivity tap = Robolectric.buildActivity(SetDefaultLauncherActivity.class).setup().get();
        tap.findViewById(R.id.root_view).performClick();
        assertTrue(tap.isFinishing());
        assertNull(shadowOf(tap).getNextStartedActivity());

        SetDefaultLauncherActivity go = Robolectric.buildActivity(SetDefaultLauncherActivity.class).setup().get();
        go.findViewById(R.id.button_go).performClick();
        // The home settings screen is requested with request code 123, and the guide finishes at
        // the same time.
        ShadowActivity.IntentForResult request = shadowOf(go).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_HOME_SETTINGS, request.intent.getAction());
        assertEquals(123, request.requestCode);
        assertTrue(go.isFinishing());
    }

    @Test
    public void theQuickSettingsPromptsOkAsksForTheHomeApp() {
        // A second app that answers MAIN with the HOME category is registered before the guide
        // starts. With it in place, the guide shows a prompt when it opens.
        android.content.pm.ResolveInfo other = new android.content.pm.ResolveInfo();
        other.activityInfo = new android.content.pm.ActivityInfo();
        other.activityInfo.packageName = "com.example.home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        QuickSettingActivity guide = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((androidx.appcompat.app.AlertDialog) prompt).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_HOME_SETTINGS, request.intent.getAction());
        assertEquals(123, request.requestCode);
    }

    @Test
    public void homeScreenShowsTheGestureGuideOnceTheTermsAreAcceptedAndATapClosesIt() throws Exception {
        Launcher first = startLauncher();
        // Before the terms are accepted no gesture guide is shown.
        assertNull(gestureGuideOf(first));
        first.findViewById(R.id.go).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The guide shows on the first start after the terms are accepted. After the tap closes
        // it, a later start does not show it again.
        Launcher launcher = startLauncher();
        HomePageGestureGuide guide = gestureGuideOf(launcher);
        assertNotNull(guide);
        guide.performClick();
        assertNull(gestureGuideOf(launcher));
        assertNull(gestureGuideOf(startLauncher()));
    }

    @Test
    public void primeGuideOnSidebarOpenCountsRewardsToVipAndTheStoreAnswersUnpaid() throws Exception {
        Launcher launcher = startLauncher();
        launcher.getSlidingMenu().showMenu(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrimeGuideDialog);
        View watch = dialog.findViewById(R.id.watch_button);

        // With no reward ad loaded, a tap shows the failure toast and grants nothing.
        watch.performClick();
        assertEquals(launcher.getString(R.string.prime_reward_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ActivityStateUtil.isVip(launcher));

        AdStats ads = AdStats.getInstance(launcher);
        // Each round is: ad loaded, tap, reward earned. One round is not enough; after the second
        // the user is VIP and the stored count is 2.
        ads.onRewardAdLoaded();
        watch.performClick();
        ads.onRewardEarned();
        assertFalse(ActivityStateUtil.isVip(launcher));
        ads.onRewardAdLoaded();
        watch.performClick();
        ads.onRewardEarned();
        assertTrue(ActivityStateUtil.isVip(launcher));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("prime_reward_watch_count", 0));
        // Once the rewards are earned, another tap only shows the "got" toast.
        watch.performClick();
        assertEquals(launcher.getString(R.string.prime_reward_got), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.get_vip).performClick();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PrimeSubsectionActivity.class.getName(), store.getComponent().getClassName());
        PrimeSubsectionActivity buy = Robolectric.buildActivity(PrimeSubsectionActivity.class, store).setup().get();
        // Buying does not complete here: the unpaid toast shows, ad removal stays off and the
        // screen stays open.
        buy.findViewById(R.id.prime_buy).performClick();
        assertEquals(buy.getString(R.string.prime_subsection_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtil.isPrimeAdRemove(buy));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void primeGuideScreenLoadsTheGuidePageAndShowsTheStoredCount() {
        // The count is stored before the screen opens, so its text must be formatted with 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("prime_reward_watch_count", 1).commit();
        PrimeGuideActivity activity = Robolectric.buildActivity(PrimeGuideActivity.class).setup().get();
        assertEquals("https://launcher-guide.example/intro/xos/",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.prime_reward_watch_count, 1),
                ((TextView) activity.findViewById(R.id.watch_video_count)).getText().toString());
        activity.findViewById(R.id.watch_button).performClick();
        assertEquals(activity.getString(R.string.prime_reward_failed), ShadowToast.getTextOfLatestToast());
    }
}
