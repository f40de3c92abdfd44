/*
 * Robolectric tests of the catalogue theme download screen. One test stores a favourite on one
 * instance and undoes it on a new instance. The other keeps a Prime theme locked until grantReward
 * reports an ad's reward. Each screen is built from an intent carrying a fresh ThemeInfo from
 * catalogueTheme, so the count always starts at 340.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.welrovan.os14.launcher.PrimeSubsectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.ThemeInfo;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadActivityTest {
    /**
     * prime sets primeTag, which decides whether the download button starts out locked behind an
     * ad.
     */
    private static ThemeInfo catalogueTheme(boolean prime) {
        ThemeInfo theme = new ThemeInfo();
        theme.name = theme.themeName = "Ocean";
        theme.packageName = "com.welrovan.theme.Ocean";
        theme.likeCount = 340;
        theme.primeTag = prime;
        theme.previews.add("http://localhost:1/previews/ocean_0.png");
        return theme;
    }

    private static ThemeDownloadActivity open(ThemeInfo theme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDownloadActivity.class).putExtra("theme_data", theme);
        return Robolectric.buildActivity(ThemeDownloadActivity.class, intent).setup().get();
    }

    @Test
    public void aFavouriteIsStoredAndShownAgain() {
        ThemeDownloadActivity activity = open(catalogueTheme(false));
        activity.findViewById(R.id.favorite_layout).performClick();
        // One favourite raises 340 to 341.
        assertEquals("341", activity.favoriteCountView.getText().toString());

        // A new instance built from a fresh 340-like theme still shows 341, so the favourite is
        // stored. A tap there undoes both the count and the stored flag.
        ThemeDownloadActivity again = open(catalogueTheme(false));
        assertEquals("341", ((TextView) again.findViewById(R.id.favorite_count)).getText().toString());
        again.findViewById(R.id.favorite_layout).performClick();
        assertEquals("340", again.favoriteCountView.getText().toString());
        assertFalse(prefs.ThemeApplyHelper.isFavorite(again, "Ocean"));
    }

    @Test
    public void aPrimeThemeStaysLockedWithoutAnAdAndUnlocksOnlyWithItsReward() {
        ThemeDownloadActivity activity = open(catalogueTheme(true));
        Button action = activity.findViewById(R.id.download_action);
        assertEquals(activity.getString(R.string.theme_unlock_by_ad), action.getText().toString());

        // The ad network has no ad ready: the Prime screen is offered instead.
        action.performClick();
        // With no ad ready, the Prime screen is started and the button keeps its unlock text, so
        // the theme stays locked.
        Intent prime = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeSubsectionActivity.class.getName(), prime.getComponent().getClassName());
        assertEquals(activity.getString(R.string.theme_unlock_by_ad), action.getText().toString());

        // What the ad network reports once a reward ad was watched to its end.
        ThemeDownloadActivity.grantReward(activity);
        // Idling runs the reward handling. The button then reads Download and opens the detail
        // with primeTag cleared on the theme it passes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.theme_download), action.getText().toString());
        action.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welrovan.theme.store.ThemeDetailActivity", detail.getComponent().getClassName());
        assertFalse(((ThemeInfo) detail.getSerializableExtra("theme_data")).primeTag);
    }
}
