/*
 * Checks an interstitial ad slot's load rules under Robolectric. Loading while offline leaves
 * loadState at "none". Loading online moves it to "loading" and then, once the main looper runs
 * the queued result, to "fail", with one no-fill request counted in AdStats. After the daily
 * counters are pushed high, another load leaves the state at "fail", which shows that no new
 * request started.
 */
package com.ads.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FacebookInterstitialAdTest {
    @Test
    public void loadsOnlyOnlineAndUnderTheCapsAndGetsNoFill() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // The package is made to appear installed before any load.
        shadowOf(context.getPackageManager()).installPackage(facebook);
        // Creates the stats store for this application before the slot or the test reads or bumps
        // any counter.
        AdStats.getInstance(context);
        FacebookInterstitialAd slot = new FacebookInterstitialAd();
        slot.placementId = "interstitial_test";

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An inactive Wi-Fi network, so the slot must see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        slot.load(context);
        assertEquals("none", slot.loadState);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        slot.load(context);
        assertEquals("loading", slot.loadState);
        // The no-fill answer arrives through the main looper, so the state only turns to "fail"
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", slot.loadState);
        assertEquals(false, slot.isAdReady());
        assertEquals(1, AdStats.getCount(context, "daily_req_ad_no_filled"));

        // Over all three daily caps, no request is made.
        for (String key : new String[]{"daily_show_ad", "daily_click_ad", "daily_req_ad_no_filled"}) {
            // The test expects 40 bumps per counter to go past each cap at which load stops
            // requesting.
            for (int i = 0; i < 40; i++) AdStats.increaseCount(context, key);
        }
        slot.load(context);
        assertEquals("fail", slot.loadState);
    }
}
