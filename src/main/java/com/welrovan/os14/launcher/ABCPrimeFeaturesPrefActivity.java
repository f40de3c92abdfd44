/*
 * Shows what Prime adds and keeps two entries in step with the purchase. onCreate wires the "Get
 * Prime" entry once. onResume reads the purchase state again on every return to the screen, so
 * coming back from the purchase screen updates both entries without a restart.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;
import com.welrovan.os14.launcher.util.AppUtil;

/**
 * What Prime gives. Its features can be switched on only once Prime is bought; until then the
 * "Get Prime" entry opens the purchase screen.
 */
public class ABCPrimeFeaturesPrefActivity extends BaseSettingActivity {
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ABCPrimeFeaturesPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prime_features);
        findPreference("pref_get_prime").setOnPreferenceClickListener(preference -> {
            PrimeSubsectionActivity.start(this);
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paid enables the feature switch and disables "Get Prime"; unpaid does the reverse, and
        // the summary changes to match.
        boolean paid = AppUtil.isPrimeAdRemove(this);
        findPreference("pref_prime_feature_enable").setEnabled(paid);
        Preference get = findPreference("pref_get_prime");
        get.setEnabled(!paid);
        get.setSummary(paid ? R.string.prime_vip : R.string.pref_prime_features_inapp_message);
    }
}
