/*
 * Shows a reward ad when clicked. It uses the Application, which must implement PrimeRateHost, and
 * the given ad slot. The reward callback grants the reward to ThemeDownloadActivity. The show
 * callback closes the loading dialog once the ad appears.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.view.View;

import com.ads.config.AdListenerAdapter;
import com.ads.config.AdSlot;

import app.ui.action.LoadingDialog;
import app.ui.action.PrimeRateHost;

final class RewardAdClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;
    final Application application;
    final AdSlot adConfig;
    final LoadingDialog dialog;

    RewardAdClickListener(ThemeDownloadActivity activity, Application application, AdSlot adConfig, LoadingDialog dialog) {
        this.activity = activity;
        this.application = application;
        this.adConfig = adConfig;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ((PrimeRateHost) application).showRewardAd(activity, adConfig, new AdListenerAdapter() {
            @Override
            public final void onAdReward() {
                ThemeDownloadActivity.grantReward(activity);
            }

            // Only reward and show are overridden. All other ad events keep the adapter's default
            // handling.
            @Override
            public final void onAdShow() {
                // The isShowing check stops a dialog that is already closed from being dismissed a
                // second time.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
