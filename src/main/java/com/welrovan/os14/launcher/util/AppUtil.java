package com.welrovan.os14.launcher.util;

import android.content.Context;

/**
 * App-level state checks.
 */
public final class AppUtil {
    private AppUtil() {
    }

    /** True once Prime is bought, which removes the ads and the reward offers. */
    public static boolean isPrimeAdRemove(Context context) {
        return billing.PrimePurchase.isPurchased();
    }
}
