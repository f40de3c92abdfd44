package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference of the launcher's settings screens.
 */
public class IconListPreference extends ListPreference {
    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
