/*
 * Creates one DeviceProfile when constructed and returns that same instance on every request.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Makes the device profile for this screen.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;

    public DynamicGrid(Context context) {
        mProfile = new DeviceProfile(context);
    }

    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }

    /**
     * Forwards to Utilities.pxFromDp; the drawer listeners call it for the search inset.
     */
    public static int pxFromDp(float dp, DisplayMetrics metrics) {
        return Utilities.pxFromDp(dp, metrics);
    }
}
