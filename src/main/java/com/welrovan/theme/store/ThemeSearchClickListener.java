/*
 * Opens the theme search screen from ThemeTabActivity on click, passing the string "theme" to
 * ThemeSearchMainActivity.SearchLauncher.start.
 */
package com.welrovan.theme.store;

import android.view.View;

final class ThemeSearchClickListener
    implements View.OnClickListener
{
    final ThemeTabActivity activity;

    ThemeSearchClickListener(final ThemeTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View v) {
        ThemeSearchMainActivity.SearchLauncher.start(activity, "theme");
    }
}
