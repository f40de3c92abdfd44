/*
 * Shows a guide page in a WebView, with buttons to open the premium screen or watch rewarded ads.
 * onCreate wires the buttons and restores the saved watch count from default SharedPreferences. It
 * then refreshes the status label through checkVipState, configures the WebView through init and
 * loads the page. Each reward raises watchVideoCount and saves it under
 * "prime_reward_watch_count"; at two or more, ActivityStateUtil marks the user VIP.
 * PrimeGuideDialog reads and writes the same preference key, so rewards earned in either place add
 * to one total.
 */
package com.welrovan.os14.launcher.guide;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.ads.config.AdListenerAdapter;
import com.ads.config.AdSlot;
import com.ads.config.AdStats;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.databinding.PrimeGuideActivityBinding;
import com.welrovan.os14.launcher.util.AppUtil;

import analytics.EventLogger;

import activitystate.ActivityStateUtil;

import util.CacheModeUtil;
import util.SystemBarsUtil;

public class PrimeGuideActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    private PrimeGuideActivityBinding binding;

    /**
     * Assigned in onCreate just before init runs, because init dereferences it and would fail if
     * it were still null.
     */
    private WebSettings webSettings;

    /**
     * Number of rewarded ads watched, restored from preferences in onCreate; reaching 2 grants
     * VIP.
     */
    int watchVideoCount = 0;

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setPluginState(WebSettings.PluginState.ON);
        this.webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setSupportZoom(false);
        this.webSettings.setDisplayZoomControls(false);
        this.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webSettings.supportMultipleWindows();
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setDatabaseEnabled(true);
        this.binding.webview.setVerticalScrollBarEnabled(false);
        this.binding.webview.setHorizontalScrollBarEnabled(false);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setNeedInitialFocus(true);
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webSettings.setLoadsImagesAutomatically(true);
        // Offline a cached copy of the guide is shown even if stale.
        this.webSettings.setCacheMode(CacheModeUtil.isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Setting a WebViewClient keeps links the page follows inside this WebView instead of
        // passing them to another app.
        this.binding.webview.setWebViewClient(new WebViewClient());
        this.binding.webview.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // It has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applied before setContentView so the layout is laid out under the transparent system
        // bars.
        SystemBarsUtil.setTransparentBars(getWindow());
        binding = DataBindingUtil.setContentView(this, R.layout.prime_guide_activity);
        // Opens the premium purchase screen and logs the tap, whatever the user's VIP state.
        this.binding.primeGuideContainer.getVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrimeSubsectionActivity.start(PrimeGuideActivity.this);
                EventLogger.logEvent(PrimeGuideActivity.this, "202302_userguide_click_get_click");
            }
        });
        this.binding.webview.getSettings().setJavaScriptEnabled(true);
        this.binding.webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.binding.primeGuideContainer.watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrimeGuideActivity primeGuideActivity = PrimeGuideActivity.this;
                int defaultIndex = PrimeGuideActivity.DEFAULT_INDEX;
                // A user who is already VIP gets a toast instead of another ad.
                if (ActivityStateUtil.isVip(primeGuideActivity)) {
                    Toast.makeText(primeGuideActivity, R.string.prime_reward_got, Toast.LENGTH_SHORT).show();
                } else {
                    AdStats stats = AdStats.getInstance(primeGuideActivity);
                    // A null slot means no rewarded ad can be shown, and the failure toast is
                    // shown instead.
                    AdSlot fParentAdSlot = stats.getRewardAdSlot(primeGuideActivity, true);
                    if (fParentAdSlot != null) {
                        stats.showRewardAd(primeGuideActivity, fParentAdSlot, new AdListenerAdapter() {
                            @Override
                            public final void onAdReward() {
                                // Example: with a saved count of 1, a reward makes it 2. It is
                                // saved, the label is refreshed, and then 2 >= 2 grants VIP.
                                PrimeGuideActivity.this.watchVideoCount++;
                                // commit() writes synchronously, so the new count is stored before
                                // the VIP check below runs.
                                PreferenceManager.getDefaultSharedPreferences(PrimeGuideActivity.this).edit().putInt("prime_reward_watch_count", PrimeGuideActivity.this.watchVideoCount).commit();
                                // Runs before setVip, so on the reward that reaches the threshold
                                // the label shows the count rather than the VIP text.
                                PrimeGuideActivity.this.checkVipState();
                                if (PrimeGuideActivity.this.watchVideoCount >= 2) {
                                    ActivityStateUtil.setVip(PrimeGuideActivity.this);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(primeGuideActivity, R.string.prime_reward_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                // Logged on every tap, whichever branch ran.
                EventLogger.logEvent(PrimeGuideActivity.this, "202302_userguide_click_watch_click");
            }
        });
        // Must come before checkVipState so the label shows the saved count, not 0.
        this.watchVideoCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("prime_reward_watch_count", 0);
        checkVipState();
        this.webSettings = this.binding.webview.getSettings();
        init();
        // showPremiumDialog reports whether it showed a popup over the decor view, and the event
        // is logged only when it did.
        if (AppUtil.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView())) {
            EventLogger.logEvent(this, "202302_userguide_click_ad_popup");
        }
        this.binding.webview.loadUrl("https://launcher-guide.example/intro/xos/");
    }

    /**
     * For a VIP user, swaps the watch button for the "got" button and shows the VIP text.
     * Otherwise it formats the count into the label (a count of 1 fills prime_reward_watch_count
     * with 1) and leaves button visibility unchanged.
     */
    final void checkVipState() {
        if (ActivityStateUtil.isVip(this)) {
            this.binding.primeGuideContainer.watchButton.setVisibility(View.GONE);
            this.binding.primeGuideContainer.watchButtonGot.setVisibility(View.VISIBLE);
            this.binding.primeGuideContainer.watchVideoCount.setText(R.string.prime_vip);
            return;
        }
        this.binding.primeGuideContainer.watchVideoCount.setText(getResources().getString(R.string.prime_reward_watch_count, new Object[]{Integer.valueOf(this.watchVideoCount)}));
    }
}
