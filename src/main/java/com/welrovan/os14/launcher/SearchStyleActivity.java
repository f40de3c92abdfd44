/*
 * Lists the search-page styles from one string array and, on a tap, stores the value at the same
 * position in a parallel values array, then finishes with RESULT_OK.
 */
package com.welrovan.os14.launcher;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Picks the style of the desktop search page; the choice is stored and returned as RESULT_OK.
 */
public class SearchStyleActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the dark or light setting theme applies
        // to the window and the list.
        setTheme(SettingData.getNightModeEnable(this) ? R.style.SettingThemeDark : R.style.SettingTheme);
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_search_style_title);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.search_style_entries)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Entries and values are matched by position, so both arrays need the same length and
        // order.
        String style = getResources().getStringArray(R.array.search_style_values)[position];
        // The stored page name is the style value with "_style" replaced by "_page", so a value
        // a_style is saved as a_page.
        SettingData.setDesktopSearchPage(this, style.replace("_style", "_page"));
        setResult(RESULT_OK);
        finish();
    }
}
