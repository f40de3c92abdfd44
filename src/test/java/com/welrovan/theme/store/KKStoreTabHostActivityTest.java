/*
 * Reaches the theme store the way a user does: launcher, then its settings screen, then the theme
 * store preference. Each step captures the intent that the previous activity recorded and builds
 * the next activity from it. The tests check that the store reopens on the tab stored in
 * "store_pref_file" and stores the newly chosen tab, and that the Prime unlock path starts
 * PrimeSubsectionActivity.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KKStoreTabHostActivityTest {
    /** The store as the launcher's settings entry opens it. */
    static KKStoreTabHostActivity openStore() {
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.pause();
        LauncherSetting.startLauncherSetting(launcher.get());
        // Each getNextStartedActivity call takes one recorded intent off the shadow's queue.
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        // Clicking the preference with its screen records the store intent on the settings
        // activity.
        setting.findPreference("pref_theme_store").performClick(setting.getPreferenceScreen());
        Intent store = shadowOf(setting).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());
        return Robolectric.buildActivity(KKStoreTabHostActivity.class, store).setup().get();
    }

    @Test
    public void storeOpensOnTheLastTabShownAndStoresTheNextOne() {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the tag is stored before the
        // store is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", 0).edit()
                .putString("pref_last_display_tab", "MINE").commit();
        KKStoreTabHostActivity host = openStore();
        assertEquals("MINE", host.tabHost.getCurrentTabTag());

        ((RadioGroup) host.findViewById(R.id.tab_group)).check(R.id.tab_theme);

        assertEquals("THEME", host.tabHost.getCurrentTabTag());
        assertEquals(host.getString(R.string.store_tab_theme), host.toolbar.getTitle().toString());
        assertEquals("THEME", RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", 0)
                .getString("pref_last_display_tab", null));
    }

    @Test
    public void unpaidUserIsOfferedPrime() {
        // Called with the application context and no purchase state set up, so the started intent
        // is recorded on the application's shadow.
        KKStoreTabHostActivity.handlePrimeUnlock(RuntimeEnvironment.getApplication());
        Intent prime = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrimeSubsectionActivity.class.getName(), prime.getComponent().getClassName());
    }
}
