/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: starting it sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
