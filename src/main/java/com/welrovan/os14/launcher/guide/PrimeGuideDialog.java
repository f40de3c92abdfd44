/*
 * Offers the same rewarded-ad path to VIP as the guide activity, but in a rounded dialog. The
 * constructor builds the window, restores the shared watch count, refreshes the label through
 * checkVipState, wires both buttons and logs that the popup was created. Each reward raises
 * watchVideoCount, saves it under the preference key the activity also uses, and grants VIP once
 * it reaches 2. showDialog creates and shows the dialog only when AppUtil.isPrimeAdRemove returns
 * false.
 */
package com.welrovan.os14.launcher.guide;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;

import com.ads.config.AdListenerAdapter;
import com.ads.config.AdSlot;
import com.ads.config.AdStats;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.databinding.PrimeGuideDialogLayoutBinding;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.slidingmenu.BaseActivity;

import analytics.EventLogger;

import activitystate.ActivityStateUtil;

public final class PrimeGuideDialog extends AppCompatDialog {
    /**
     * Kept for hosting the rewarded ad and for event logging, while other calls use getContext().
     */
    private Activity activity;
    private PrimeGuideDialogLayoutBinding binding;

    int watchVideoCount = 0;

    /**
     * For a VIP user, hides the watch button, shows the "got" button and sets the VIP text;
     * otherwise it writes the current count into the label.
     */
    final void checkVipState() {
        if (ActivityStateUtil.isVip(getContext())) {
            this.binding.watchButton.setVisibility(View.GONE);
            this.binding.watchButtonGot.setVisibility(View.VISIBLE);
            this.binding.watchVideoCount.setText(R.string.prime_vip);
            return;
        }
        this.binding.watchVideoCount.setText(getContext().getResources().getString(R.string.prime_reward_watch_count, new Object[]{Integer.valueOf(this.watchVideoCount)}));
    }

    public PrimeGuideDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.theme_prime_guide_dialog);
        // Requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        // Inflated with no parent and not attached; setContentView on the next line adds it to the
        // dialog.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.prime_guide_dialog_layout, null, false);
        setContentView(this.binding.getRoot());
        // Corner radius comes from the message_radius dimension and is applied equally to all four
        // corners.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(ShapeAppearanceModel.builder().setAllCornerSizes(activity.getResources().getDimension(R.dimen.message_radius)).build());
        // Opaque white. As the window background, this rounded shape gives the dialog its
        // rounded corners.
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        getWindow().setBackgroundDrawable(materialShapeDrawable);
        this.binding.watchVideoMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        this.binding.primeMsg.setPadding(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.padding_mini));
        // Restored before checkVipState so the label starts from the saved total.
        this.watchVideoCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt("prime_reward_watch_count", 0);
        checkVipState();
        this.binding.getVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrimeSubsectionActivity.start(PrimeGuideDialog.this.getContext());
                EventLogger.logEvent(activity, "202302_sidebar_reward_popup_click_get");
            }
        });
        // Hides the platform title view if the window still has one; the null check covers windows
        // with no title view.
        View findViewById = getWindow().findViewById(android.R.id.title);
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
        this.binding.watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ActivityStateUtil.isVip(PrimeGuideDialog.this.getContext())) {
                    Toast.makeText(PrimeGuideDialog.this.getContext(), R.string.prime_reward_got, Toast.LENGTH_SHORT).show();
                } else {
                    AdStats stats = AdStats.getInstance(PrimeGuideDialog.this.getContext());
                    AdSlot fParentAdSlot = stats.getRewardAdSlot(PrimeGuideDialog.this.getContext(), true);
                    if (fParentAdSlot != null) {
                        // The activity, not the dialog context, is passed as the host for showing
                        // the ad.
                        stats.showRewardAd(PrimeGuideDialog.this.activity, fParentAdSlot, new AdListenerAdapter() {
                            @Override
                            public final void onAdReward() {
                                // Example: a saved count of 1 becomes 2, is committed and shown,
                                // and then 2 >= 2 grants VIP through ActivityStateUtil.
                                PrimeGuideDialog.this.watchVideoCount = PrimeGuideDialog.this.watchVideoCount + 1;
                                PreferenceManager.getDefaultSharedPreferences(PrimeGuideDialog.this.getContext()).edit().putInt("prime_reward_watch_count", PrimeGuideDialog.this.watchVideoCount).commit();
                                PrimeGuideDialog.this.checkVipState();
                                if (PrimeGuideDialog.this.watchVideoCount >= 2) {
                                    ActivityStateUtil.setVip(PrimeGuideDialog.this.getContext());
                                }
                            }
                        });
                    } else {
                        Toast.makeText(PrimeGuideDialog.this.getContext(), R.string.prime_reward_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                // Logged on every tap of the watch button, whatever the outcome.
                EventLogger.logEvent(activity, "202302_sidebar_reward_popup_click_watch");
            }
        });
        // Logged once for each dialog built, before it is shown.
        EventLogger.logEvent(activity, "202302_sidebar_reward_popup");
    }

    public static void showDialog(BaseActivity baseActivity) {
        // Users for whom isPrimeAdRemove returns true never see the dialog.
        if (!AppUtil.isPrimeAdRemove(baseActivity)) {
            new PrimeGuideDialog(baseActivity).show();
        }
    }

    @Override
    public final void show() {
        // Only delegates to the base show().
        super.show();
    }
}
