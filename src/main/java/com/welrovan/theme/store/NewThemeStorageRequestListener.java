/*
 * Dialog button handler that broadcasts the REQUEST_STORAGE_INTENT action. setPackage limits the
 * broadcast to the app's own package, so only its receivers get it. The dialog and the pressed
 * button are ignored.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

final class NewThemeStorageRequestListener
    implements DialogInterface.OnClickListener
{
    final NewThemeTabActivity activity;

    NewThemeStorageRequestListener(final NewThemeTabActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent("com.welrovan.theme.REQUEST_STORAGE_INTENT");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
