package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.data.UserFonts;

import java.util.ArrayList;
import java.util.List;

/**
 * The font list: the system font, then each font package that the last font scan found.
 */
public class FontListPreference extends ListPreference {
    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetArrayList();
    }

    /** Fills the list again from the stored scan. */
    public void resetArrayList() {
        List<String> values = new ArrayList<>();
        values.add("default");
        values.addAll(UserFonts.getSavedFonts(getContext()));
        List<String> entries = new ArrayList<>(values);
        entries.set(0, getContext().getString(R.string.theme_font_default));
        setEntries(entries.toArray(new CharSequence[0]));
        setEntryValues(values.toArray(new CharSequence[0]));
    }
}
