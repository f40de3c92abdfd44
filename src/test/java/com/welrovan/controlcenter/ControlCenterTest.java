/*
 * Opens the control centre panel the way the app does: the launcher starts the overlay service,
 * the service builds the panel, and the panel is animated into view. The tests then use the
 * panel's controls and check, through Robolectric shadows, the system state each one changes:
 * media volume, screen brightness and its mode, ringer mode, preference values, the filter window,
 * dispatched media keys and started activities. Actions that leave the panel close it after an
 * animation, so every visibility check comes after idle.
 */
package com.welrovan.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;

import settings.AllSupportAudioAppActivity;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

    /** The app keeps one preference store and one filter; each test has a new application. */
    public static void resetAppSingletons() throws ReflectiveOperationException {
        // Both classes keep their instance in a static sInstance field; clearing it lets each be
        // built again for the new application.
        for (Class<?> type : new Class<?>[]{prefs.PreferenceStore.class, filter.FilterController.class}) {
            Field instance = type.getDeclaredField("sInstance");
            // The field is private, so access is forced before it is set.
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts the launcher, which starts the overlay service, and pulls the panel down. */
    public static ControlCenterPanel openFromLauncher() throws ReflectiveOperationException {
        resetAppSingletons();
        // Overlay drawing is granted before the launcher starts, and the test then expects the
        // overlay service to have been started.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(Launcher.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services instead of running them, so the service is built by
        // hand below from the recorded intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), service.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 runs the service's start
        // path, which builds the panel.
        Robolectric.buildService(OverlayService.class, service).create().startCommand(0, 1);
        ControlCenterPanel panel = OverlayService.m.c;
        // The panel appears through an animation, and idle lets it finish before the visibility
        // check.
        panel.animateVisibility(true);
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    public static void idle() {
        // Advances the main looper's clock by one second and runs everything due by then,
        // including delayed steps of the panel's animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void drag(View bar, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one time and x = 10, and only DOWN uses fromY, so equal fromY
            // and toY make a tap.
            MotionEvent event = MotionEvent.obtain(now, now, action, 10, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void eachControlWritesItsSettingOrSendsItsKeyAndTheTilesClosePanel() throws Exception {
        ControlCenterPanel panel = openFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Dragging the volume bar to three quarters sets the media volume.
        int height = panel.volumeBar.getHeight();
        assertTrue(height > 0);
        // Bar values are measured from the bottom, so ending a quarter of the height from the top
        // is 75%. With a maximum of 15 the expected volume is 15 * 75 / 100 = 11 after integer
        // division.
        drag(panel.volumeBar, height * 0.9f, height * 0.25f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 75 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A tap on the brightness bar opens its detail panel, whose switch turns automatic brightness on.
        drag(panel.brightnessBar, 10, 10);
        // The tap shows the detail panel in place of the main controls.
        assertEquals(View.VISIBLE, panel.detailPanel.getVisibility());
        assertEquals(View.GONE, panel.mainContainer.getVisibility());
        panel.findViewById(R.id.cc_auto_brightness_switch).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // Back returns to the main controls; dragging the brightness bar sets brightness and leaves automatic mode.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, panel.mainContainer.getVisibility());
        drag(panel.brightnessBar, height * 0.9f, height * 0.5f);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // Ending at half the height is 50%, stored on the 0 to 255 brightness scale: 50 * 255 /
        // 100 = 127.
        assertEquals(50 * 255 / 100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        // Night mode is stored for the launcher.
        panel.findViewById(R.id.cc_night_mode_switch).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_night_mode_enable", false));

        // Silent mode with Do Not Disturb access silences the ringer and keeps its volume.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Sets a known system volume of 3 before silencing, so the kept value can be checked.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 3, 0);
        panel.silentModeSwitch.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // The volume from before silencing is kept in the control centre's own preferences.
        assertEquals(3, app.getSharedPreferences("pref_control_center_prefernce", 0).getInt("pref_system_volume_ios", -1));

        // Eye protection is stored and its filter window covers the screen.
        panel.eyeProtectionSwitch.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_eye_protection", false));
        // filterWindows counts the window manager's views whose class is in the "filter" package;
        // turning eye protection on adds exactly one.
        assertTrue(panel.overlayFilter != null && filterWindows() == 1);
        panel.eyeProtectionSwitch.performClick();
        // Turning it off removes that window.
        assertEquals(0, filterWindows());

        // With notification access, the music detail's play button sends the media key.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OverlayService.class).flattenToString());
        // Child 5 of the music control opens the music detail, with the notification access set
        // above in place.
        panel.musicControlView.getChildAt(5).performClick();
        assertEquals(View.VISIBLE, panel.musicDetailView.getVisibility());
        panel.findViewById(R.id.cc_music_play).performClick();
        // The play button dispatches a play/pause media key through AudioManager, and the shadow
        // records it.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
        // No player is known: play opens the list of audio apps and the panel closes.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // This is the music control's own button, not the detail's play button used above.
        panel.musicControlView.playPauseButton.performClick();
        assertEquals(AllSupportAudioAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle();
        // Starting that activity closes the panel once the animation has run.
        assertEquals(View.GONE, panel.getVisibility());

        // A tile's tap opens the system's Wi-Fi panel and closes the control centre.
        panel.animateVisibility(true);
        idle();
        ((android.view.ViewGroup) panel.findViewById(R.id.cc_tiles)).getChildAt(0).performClick();
        // The first tile opens the system Wi-Fi panel.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(app).getNextStartedActivity().getAction());
        idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void silentModeAndMusicAskForTheirAccessFirstThenMusicOpensTheDefaultPlayer() throws Exception {
        ControlCenterPanel panel = openFromLauncher();
        Application app = RuntimeEnvironment.getApplication();

        // Without Do Not Disturb access the switch stays off and the access screen opens.
        panel.silentModeSwitch.performClick();
        // The click is undone while access is missing.
        assertFalse(panel.silentModeSwitch.isChecked());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Nothing is stored for silent mode.
        assertFalse(app.getSharedPreferences("pref_control_center_prefernce", 0).getBoolean("pref_silent_mode", false));
        idle();
        // Opening the access screen also closes the panel.
        assertEquals(View.GONE, panel.getVisibility());

        // Without notification access a music button asks for it.
        panel.animateVisibility(true);
        idle();
        panel.musicControlView.playPauseButton.performClick();
        // The notification listener settings open in place of any player.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // With access and a music player installed, play opens that player.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The player gets MAIN filters with the music and launcher categories, so a query for a
        // music app resolves to it.
        pm.addActivityIfNotPresent(player);
        for (String category : new String[]{Intent.CATEGORY_APP_MUSIC, Intent.CATEGORY_LAUNCHER}) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(category);
            pm.addIntentFilterForActivity(player, filter);
        }
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OverlayService.class).flattenToString());
        // The panel is shown again before the next tap, since the earlier click leaves it to
        // close.
        panel.animateVisibility(true);
        idle();
        panel.musicControlView.playPauseButton.performClick();
        // With access granted and a music app found, play starts that app.
        assertEquals(player, shadowOf(app).getNextStartedActivity().getComponent());
    }

    private static int filterWindows() {
        int count = 0;
        android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // ShadowWindowManagerImpl lists the views added through the window manager.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Matches by package prefix, so any window class under "filter." counts.
            if (view.getClass().getName().startsWith("filter.")) {
                count++;
            }
        }
        return count;
    }
}
