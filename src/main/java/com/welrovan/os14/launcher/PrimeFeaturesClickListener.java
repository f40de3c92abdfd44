/*
 * Handles a click on the prime-features preference: when LauncherSetting.isCharge is set it shows
 * a short toast, otherwise it opens ABCPrimeFeaturesPrefActivity; either way it returns false.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.widget.Toast;

final class PrimeFeaturesClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    PrimeFeaturesClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        if (outer.isCharge) {
            Toast.makeText(outer, R.string.pref_prime_features_inapp_message, Toast.LENGTH_SHORT).show();
        } else {
            ABCPrimeFeaturesPrefActivity.startActivity(outer);
        }

        return false;
    }
}
