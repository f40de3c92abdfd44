/*
 * Listens for the prime-theme unlock broadcast. The action name is built from the app's package
 * name, so each install reacts only to its own action. Any other action is ignored. A match calls
 * handlePrimeUnlock with the receiving context, not the activity.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class PrimeUnlockReceiver extends BroadcastReceiver {
    final ThemeDownloadActivity activity;

    PrimeUnlockReceiver(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), activity.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION")) {
            KKStoreTabHostActivity.handlePrimeUnlock(context);
        }
    }
}
