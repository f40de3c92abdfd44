package com.welrovan.theme.store;

import android.app.Application;
import android.view.View;

/**
 * Opens a reward ad on click. The application must implement PrimeRateHost, because the cast is
 * unchecked and throws ClassCastException otherwise.
 */
final class RewardAdClickListener implements View.OnClickListener {

    final ThemeDownloadActivity downloadActivity;
    final Application application;
    final com.ads.config.AdSlot rewardAdConfig;
    final app.ui.action.LoadingDialog progressDialog;

    RewardAdClickListener(ThemeDownloadActivity activity, Application application,
                          com.ads.config.AdSlot rewardAdConfig, app.ui.action.LoadingDialog progressDialog) {
        this.downloadActivity = activity;
        this.application = application;
        this.rewardAdConfig = rewardAdConfig;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onClick(View view) {
        ((app.ui.action.PrimeRateHost) application).showRewardAd(downloadActivity, rewardAdConfig,
                new com.ads.config.AdListenerAdapter() {
                    @Override
                    public void onAdReward() {
                        // The activity is told only on the reward callback, not when the ad merely
                        // shows.
                        downloadActivity.onRewardGranted();
                    }

                    @Override
                    public void onAdShow() {
                        // The loading dialog stays up until the ad actually appears. The isShowing
                        // check keeps dismiss from running on a dialog that is already closed.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
