/*
 * Opens SearchStyleActivity for a result under request code 1111, so the returning choice can be
 * matched to this launch, and returns false.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

final class SearchStyleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting outer;

    SearchStyleClickListener(LauncherSetting outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(outer, SearchStyleActivity.class);
        outer.startActivityForResult(intent, 1111);
        return false;
    }
}
