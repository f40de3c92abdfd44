/*
 * Dialog button handler for ThemeTabActivity that broadcasts the REQUEST_STORAGE_INTENT action,
 * limited by setPackage to the app's own package. The dialog and the pressed button are ignored.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

final class ThemeStorageRequestListener
    implements DialogInterface.OnClickListener
{
    final ThemeTabActivity activity;

    ThemeStorageRequestListener(final ThemeTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent("com.welrovan.theme.REQUEST_STORAGE_INTENT");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
