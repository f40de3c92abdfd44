/*
 * Checks the launcher's StatusBarView: it sits in the drag layer and updates its battery, Wi-Fi,
 * ringer and clock views from system broadcasts. It switches to dark icons and dark text once the
 * home screen resumes with that setting on. Each change is a broadcast followed by a main-looper
 * idle, so receivers run before the assertions. Drawables are compared by the resource id they
 * were created from. startLauncher is shared with NotificationIconStripTest.
 */
package com.welrovan.os14.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BatteryObserved;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusBarViewTest {

    /**
     * Clears BatteryObserved's static instance so that it registers again with this test's
     * application; the welcome and gesture-guide flags are set false so the launcher opens
     * straight onto the home screen.
     */
    static ActivityController<Launcher> startLauncher() throws ReflectiveOperationException {
        // The battery observer keeps one receiver for the process; each test has a new application.
        java.lang.reflect.Field instance = BatteryObserved.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        SettingData.setIsFirstRunWelcome(app, false);
        SettingData.setIsShowHomeGestureGuide(app, false);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static int resOf(ImageView view) {
        // Compares by the resource id the drawable was created from, so each assertion names the
        // expected drawable resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsBatteryNetworkRingerAndClockAndTakesDarkIconsFromTheSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Launcher> controller = startLauncher();
        StatusBarView bar = controller.get().findViewById(R.id.status_bar);
        assertTrue(bar.getParent() == controller.get().mDragLayer);

        // Battery at 42 %, then charging: the level band's icon, then its charging twin.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", bar.mBatteryTv.getText().toString());
        // A level of 42 on a scale of 100 shows "42%", and its icon is status_battery_43 rather
        // than an image for the exact level.
        assertEquals(R.drawable.status_battery_43, resOf(bar.mBatteryIv));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        // Charging at 90 switches to the charging variant, status_battery_100_charging.
        assertEquals(R.drawable.status_battery_100_charging, resOf(bar.mBatteryIv));

        // Wi-Fi connected shows its icon.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi network; the CONNECTIVITY_ACTION broadcast makes
        // the bar read it again and show the light Wi-Fi icon.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.mWifiImageView.getVisibility());
        assertEquals(R.drawable.stat_wifi_light, resOf(bar.mWifiImageView));

        // Silent ringer shows the silent icon; normal hides it.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.mSoundImageView.getVisibility());
        assertEquals(R.drawable.stat_silent, resOf(bar.mSoundImageView));
        // A normal ringer hides the sound icon with GONE, so it takes up no space in the bar.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.mSoundImageView.getVisibility());

        // The clock shows hours and minutes, in white over the wallpaper.
        assertTrue(bar.mTime.getText().toString().matches("\\d{1,2}:\\d\\d"));
        // 0xFFFFFFFF is opaque white, the default over the wallpaper.
        assertEquals(0xFFFFFFFF, bar.mTime.getCurrentTextColor());

        // The dark-icons setting takes effect when the home screen comes back.
        SettingData.setDesktopStatusDarkIcon(app, true);
        // The bar view survives the pause and resume, so the same reference shows the dark styling
        // once onResume has applied the setting.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // 0xB3000000 is black at alpha 0xB3 (179 of 255, about 70 %).
        assertEquals(0xB3000000, bar.mTime.getCurrentTextColor());
        assertEquals(R.drawable.stat_wifi_dark, resOf(bar.mWifiImageView));
        assertEquals(R.drawable.stat_signal_dark, resOf(bar.mSignalIv));
    }
}
