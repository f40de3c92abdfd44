package com.welrovan.os14.launcher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AppUtil;

/**
 * A list choice shown as a single-choice dialog. An entry that setEntryPrimes marks "true" is for
 * Prime users: others are told so and the choice is not taken. OK hands the picked value to the
 * change listener and stores it under the key, also when no preference screen holds this
 * preference (as in the drawer).
 */
public class IconListPreference extends ListPreference {
    /** The picked index before the dialog has one. */
    public static int DEFAULT_STATE = -1;

    private CharSequence[] mEntryPrimes;
    private int mClickedIndex = DEFAULT_STATE;

    public IconListPreference(Context context) {
        super(context);
    }

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryPrimes(CharSequence[] entryPrimes) {
        mEntryPrimes = entryPrimes;
    }

    private boolean isPrimeEntry(int index) {
        return mEntryPrimes != null && index >= 0 && index < mEntryPrimes.length
                && Boolean.parseBoolean(String.valueOf(mEntryPrimes[index]));
    }

    /** Shows the choices with the current value checked; OK applies the picked one. */
    public void showDialogSortAndStyle() {
        mClickedIndex = findIndexOfValue(getValue());
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_single_choice, getEntries());
        new AlertDialog.Builder(getContext())
                .setTitle(getDialogTitle())
                .setSingleChoiceItems(adapter, mClickedIndex, (dialog, which) -> onIconItemSelected(this, adapter, dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onClick(null, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** A tap on an entry: a Prime entry is refused to a user without Prime. */
    public static void onIconItemSelected(IconListPreference preference, BaseAdapter adapter, DialogInterface dialog, int index) {
        if (preference.isPrimeEntry(index) && !AppUtil.isPrimeAdRemove(preference.getContext())) {
            Toast.makeText(preference.getContext(), R.string.prime_only_choice, Toast.LENGTH_SHORT).show();
            ((AlertDialog) dialog).getListView().setItemChecked(preference.mClickedIndex, true);
            return;
        }
        preference.mClickedIndex = index;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null && dialog == getDialog()) {
            // The list's own dialog: the preference stores the pick when it closes.
            super.onClick(dialog, which);
            return;
        }
        if (which != DialogInterface.BUTTON_POSITIVE || mClickedIndex < 0 || getEntryValues() == null) {
            return;
        }
        String value = getEntryValues()[mClickedIndex].toString();
        if (callChangeListener(value)) {
            setValue(value);
            if (getPreferenceManager() == null && getKey() != null) {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(getKey(), value).apply();
            }
        }
    }
}
