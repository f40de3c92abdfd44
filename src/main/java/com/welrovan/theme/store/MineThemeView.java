/*
 * Shows the themes found as folders under the theme storage path in a grid, each with its
 * wallpaper.jpg as thumbnail. update() rebuilds the list, joins each folder to the catalogue entry
 * of the same name or makes a bare entry, and marks the one stored as theme_name. While the page
 * is attached, a receiver hears uninstall and apply broadcasts, and each attach also rescans.
 * uninstallTheme removes a downloaded theme's files and list entry, or hands a package theme to
 * the system uninstaller.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import com.welrovan.theme.store.config.ThemeConfigService;

import image.loader.ImageLoader;
import model.ThemeInfo;
import prefs.PreferenceStore;
import storage.ThemeStorage;
import widget.RoundedImageTransform;

/**
 * The Mine tab's page of downloaded themes (the folders in the theme folder). A tap opens the theme
 * in ThemeApplyActivity, which applies or uninstalls it; the page follows its broadcasts.
 */
public class MineThemeView extends TabView {
    final Context context;
    final ArrayList<ThemeInfo> themes = new ArrayList<>();
    Callback callback;
    /** The name or package of the theme applied last. */
    String applyPackage;
    /**
     * Registered on attach and unregistered on detach, so it hears broadcasts only while the page
     * is attached.
     */
    private final MineThemeTabReceiver receiver = new MineThemeTabReceiver(this);
    private final ThemeAdapter adapter = new ThemeAdapter();

    public interface Callback {
        void onThemeApplied(int position, ThemeInfo theme);
    }

    public MineThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> context.startActivity(
                new Intent(context, ThemeApplyActivity.class).putExtra("theme_data", themes.get(position)).putExtra("position", position)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("uninstall_theme");
        filter.addAction(context.getPackageName() + ".ACTION_APPLY_THEME");
        context.registerReceiver(receiver, filter);
        // Rescans on each attach, so themes added or removed while the page was detached show up.
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow.
        context.unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    /** Lists the downloaded themes, with their catalogue entries where the catalogue is loaded. */
    @Override
    public void update() {
        themes.clear();
        // Mode 0 is MODE_PRIVATE. When no theme_name is stored, no entry is marked applied.
        String applied = context.getSharedPreferences(PreferenceStore.getPrefsName(context), 0).getString("theme_name", null);
        // listFiles returns null when the folder is missing or unreadable, and the loop condition
        // then lists nothing.
        File[] dirs = new File(ThemeStorage.THEME_PATH).listFiles(File::isDirectory);
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            ThemeInfo theme = null;
            // The inner loop does not stop at a match, so the last catalogue entry with the
            // folder's name wins.
            for (ThemeInfo online : ThemeConfigService.getThemes()) {
                if (online.name.equals(dirs[i].getName())) {
                    theme = online;
                }
            }
            // A folder with no catalogue entry gets a bare entry named after the folder, with the
            // package com.welrovan.theme. plus that name.
            if (theme == null) {
                theme = new ThemeInfo();
                theme.name = dirs[i].getName();
                theme.packageName = "com.welrovan.theme." + theme.name;
                theme.isOnline = true;
            }
            theme.applied = TextUtils.equals(applied, theme.name);
            themes.add(theme);
        }
        refreshView(this);
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    void setApplyPackage(String applyPackage) {
        this.applyPackage = applyPackage;
    }

    static void refreshView(MineThemeView view) {
        view.refresh();
    }

    /**
     * A downloaded theme loses its folder and zip, and the store hears that a theme was uninstalled;
     * a theme installed as a package is handed to the system's uninstaller.
     */
    static void uninstallTheme(MineThemeView view, String packageName, int position, String name) {
        File dir = new File(ThemeStorage.THEME_PATH + name);
        // A null name, or a name with no folder, is handled as a package theme and sent to the
        // system uninstaller. NEW_TASK lets the start work from a context that is not an activity.
        if (name == null || !dir.isDirectory()) {
            view.context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // The folder goes first, then the zip of the same name.
        delete(dir);
        new File(ThemeStorage.THEME_PATH + name + ".zip").delete();
        // Removes every entry with that name through the iterator, which avoids the
        // ConcurrentModificationException that removing inside a for-each would throw.
        for (Iterator<ThemeInfo> it = view.themes.iterator(); it.hasNext(); ) {
            if (name.equals(it.next().name)) {
                it.remove();
            }
        }
        refreshView(view);
        view.context.sendBroadcast(new Intent("com.welrovan.themeaction_uninstalled_theme").setPackage(view.context.getPackageName()));
    }

    private static void delete(File file) {
        // Deletes depth first: children go before their folder, because File.delete fails on a
        // folder that is not empty. A plain file has null children and is simply deleted.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private final class ThemeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return themes.size();
        }

        @Override
        public Object getItem(int position) {
            return themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.card_grid_list_item, parent, false);
            ThemeInfo theme = themes.get(position);
            ((TextView) cell.findViewById(R.id.title)).setText(theme.name);
            // Loads the thumbnail from wallpaper.jpg in the theme's folder, rounded by
            // RoundedImageTransform.
            ImageLoader.getPicasso(context).load(new File(ThemeStorage.THEME_PATH + theme.name, "wallpaper.jpg"))
                    .transform(new RoundedImageTransform(context)).placeholder(new RoundedImageTransform(context))
                    .into((ImageView) cell.findViewById(R.id.thumbnail));
            return cell;
        }
    }
}
