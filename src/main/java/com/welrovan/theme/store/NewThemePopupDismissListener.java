/*
 * Each time the attached popup is dismissed, calls NewThemeTabActivity.resetFilters on the held
 * activity.
 */
package com.welrovan.theme.store;

import android.widget.PopupWindow;

final class NewThemePopupDismissListener
    implements PopupWindow.OnDismissListener
{
    final NewThemeTabActivity activity;

    NewThemePopupDismissListener(final NewThemeTabActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss() {
        NewThemeTabActivity.resetFilters(activity);
    }
}
