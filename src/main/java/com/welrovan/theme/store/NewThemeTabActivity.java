/*
 * Lists the catalogue's themes in a grid and narrows them by tag. onCreate builds the filter
 * button, grid and hidden empty text, and registers for download-label and uninstall broadcasts.
 * It then loads the catalogue through ThemeConfigService, whose callback runs reloadThemes.
 * reloadThemes rebuilds tagGroups from the label JSON plus a free/Prime row, then refills
 * themeList through filterThemes. showFilter turns tagGroups into four rows of tappable tags in a
 * popup and dims the window; resetFilters clears the four filter fields and starts the undimming.
 * The filter fields hold a tag's index in its row, not the tag text.
 */
package com.welrovan.theme.store;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FlowLayout;

import model.ThemeInfo;

/**
 * The catalogue's themes narrowed by tags: the filter popup offers the label document's shape,
 * style and colour tags and free or Prime, one choice per row; Confirm shows the themes that carry
 * all the chosen ones.
 */
public class NewThemeTabActivity extends Activity {
    /**
     * Keys of the label JSON's data object, in row order; the price row is appended after them, so
     * on a normal parse it is the fourth group.
     */
    static final String[] TYPE_GROUPS = {"Shape", "Style", "Color"};

    Handler animHandler;
    Handler uiHandler;
    List<ThemeInfo> themes = new ArrayList<>();
    final List<ThemeInfo> filteredThemes = new ArrayList<>();
    final ArrayList<ThemeInfo> themeList = new ArrayList<>();
    final List<String> selectedTags = new ArrayList<>();
    /**
     * Each of these four holds the chosen tag's index in its row as a decimal string, or null for
     * no choice; filterThemes parses them with Integer.parseInt.
     */
    String typeFilter;
    String styleFilter;
    String colorFilter;
    String priceFilter;
    BaseAdapter adapter;
    View emptyView;
    /** The tags of each filter row: type, style, colour, price. */
    final List<List<String>> tagGroups = new ArrayList<>();
    private ThemeDownloadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler runs on the main looper, so messages sent from other threads change the
        // window attributes on the UI thread. A what of 1 carries a Float alpha for the whole
        // window; other messages are consumed and ignored.
        animHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = (Float) msg.obj;
                getWindow().setAttributes(params);
            }
            return true;
        });
        uiHandler = new NewThemeHandler(this, Looper.getMainLooper());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button filter = new Button(this);
        filter.setText(R.string.theme_filter);
        filter.setOnClickListener(v -> showFilter(v));
        root.addView(filter);
        GridView grid = new GridView(this);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_tab_count));
        adapter = new ThemeListAdapter(this, themeList);
        grid.setAdapter(adapter);
        // Height 0 with weight 1 lets the grid take whatever space the button and the empty text
        // leave.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText(R.string.theme_filter_empty);
        empty.setVisibility(View.GONE);
        emptyView = empty;
        root.addView(empty);
        setContentView(root);
        receiver = new ThemeDownloadReceiver(this);
        // The first action name is built from the package name, so it only matches broadcasts for
        // this app's package; onDestroy unregisters the receiver.
        IntentFilter actions = new IntentFilter(getPackageName() + ".action_theme_download_label");
        actions.addAction("com.welrovan.themeaction_uninstalled_theme");
        registerReceiver(receiver, actions);
        // Before Android 10, writing shared storage needs this runtime permission; the dialog
        // appears only when the permission is not granted, and its OK button goes to
        // NewThemeStorageRequestListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setTitle(R.string.theme_storage_title).setMessage(R.string.theme_storage_message)
                    .setPositiveButton(android.R.string.ok, new NewThemeStorageRequestListener(this)).show();
        }
        // The grid stays empty, and the filter rows have no tags, until this load calls back into
        // reloadThemes.
        ThemeConfigService.load(this, () -> reloadThemes(this));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** The popup of the four tag rows over the dimmed list. */
    void showFilter(View anchor) {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(getColor(R.color.store_filter_background));
        FlowLayout[] rows = new FlowLayout[4];
        for (int r = 0; r < rows.length; r++) {
            rows[r] = new FlowLayout(this, null);
            // Before reloadThemes has filled tagGroups, a row gets no tags instead of failing on a
            // missing group.
            List<String> tags = r < tagGroups.size() ? tagGroups.get(r) : new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                TextView tag = new TextView(this);
                tag.setText(tags.get(i));
                // Padding is in pixels, not dp.
                tag.setPadding(24, 12, 24, 12);
                tag.setTextColor(getColor(R.color.store_tag_normal));
                // Each tag's listener knows its row and its index in that row, and that index is
                // the value the filter fields store.
                tag.setOnClickListener(new FlowLayoutTagClickListener(rows[r], i));
                rows[r].addView(tag, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            panel.addView(rows[r]);
        }
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        panel.addView(confirm);
        // The last argument makes the popup focusable, so a touch outside it or Back dismisses it.
        PopupWindow popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        confirm.setOnClickListener(new ThemeFilterConfirmListener(this, rows[0], rows[1], rows[2], rows[3], popup));
        popup.setOnDismissListener(new NewThemePopupDismissListener(this));
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // The dimming runs on a new thread each time the popup opens; resetFilters starts the same
        // runnable with false.
        new Thread(new AlphaAnimationRunnable(this, true)).start();
    }

    /** The popup closed: the next one starts with no choice and the list is no longer dimmed. */
    static void resetFilters(NewThemeTabActivity activity) {
        // Clearing all four fields means the next popup and the next reloadThemes apply no filter
        // until a new choice is made.
        activity.typeFilter = null;
        activity.styleFilter = null;
        activity.colorFilter = null;
        activity.priceFilter = null;
        new Thread(new AlphaAnimationRunnable(activity, false)).start();
    }

    /** The catalogue and its labels again, with the list narrowed by the current filters. */
    static void reloadThemes(NewThemeTabActivity activity) {
        activity.themes = ThemeConfigService.getThemes();
        activity.tagGroups.clear();
        try {
            String labels = ThemeConfigService.getThemeLabelConfig();
            // A null label string gives an empty data object, and a missing data field gives null;
            // in either case each of the three groups is added as an empty list. Only malformed
            // JSON throws, and then the label groups are left out.
            JSONObject data = labels == null ? new JSONObject() : new JSONObject(labels).optJSONObject("data");
            for (String group : TYPE_GROUPS) {
                List<String> tags = new ArrayList<>();
                JSONArray array = data == null ? null : data.optJSONArray(group);
                for (int i = 0; array != null && i < array.length(); i++) {
                    // optString turns each element into text.
                    tags.add(array.optString(i));
                }
                activity.tagGroups.add(tags);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        List<String> prices = new ArrayList<>();
        prices.add(activity.getString(R.string.theme_filter_free));
        prices.add(activity.getString(R.string.theme_filter_prime));
        // The price row holds free at index 0 and Prime at index 1; filterThemes compares the
        // chosen index with 1.
        activity.tagGroups.add(prices);
        // themes was replaced above, but themeList, the list given to the adapter in onCreate, is
        // refilled in place so the same list object stays in use.
        activity.themeList.clear();
        activity.themeList.addAll(filterThemes(activity, activity.typeFilter, activity.styleFilter, activity.colorFilter, activity.priceFilter));
        activity.adapter.notifyDataSetChanged();
    }

    /** The themes that carry each chosen tag (a filter is a tag's index in its row; null: any). */
    static List<ThemeInfo> filterThemes(NewThemeTabActivity activity, String type, String style, String color, String price) {
        // Only the three tag rows are matched by tag text; the price is compared with the theme's
        // Prime flag instead.
        String[] filters = {type, style, color};
        List<ThemeInfo> result = new ArrayList<>();
        for (ThemeInfo theme : activity.themes) {
            // A price of "1" keeps Prime themes and "0" keeps free ones; a non-numeric price
            // throws NumberFormatException.
            boolean match = price == null || theme.primeTag == (Integer.parseInt(price) == 1);
            // The loop ends at the first row that fails, since match then stays false.
            for (int r = 0; r < filters.length && match; r++) {
                // A row without a tag group is skipped, so its filter is ignored. Example: a style
                // of "2" with no other filters looks up tagGroups[1][2], the third style tag, and
                // keeps the themes whose tags contain that text.
                if (filters[r] != null && r < activity.tagGroups.size()) {
                    match = theme.tags.contains(activity.tagGroups.get(r).get(Integer.parseInt(filters[r])));
                }
            }
            if (match) {
                result.add(theme);
            }
        }
        return result;
    }
}
