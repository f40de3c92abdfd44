/*
 * Passes a dialog click, with a captured preference, on to
 * ABCDrawerPrefActivity.onPreferenceDialogClick.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;

public final class PreferenceDialogClickListener implements DialogInterface.OnClickListener {
    public final ABCDrawerPrefActivity prefActivity;
    public final Preference preference;
    public final Activity activity;

    /**
     * The third argument is stored as prefActivity and the first as activity, and onClick passes
     * prefActivity first, so argument order matters.
     */
    public PreferenceDialogClickListener(ABCDrawerPrefActivity activity, Preference preference, ABCDrawerPrefActivity abcdrawerprefactivity) {
        this.prefActivity = abcdrawerprefactivity;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ABCDrawerPrefActivity.onPreferenceDialogClick(this.prefActivity, this.preference, this.activity, dialogInterface);
    }
}
