/*
 * Lists installed apps whose package name starts with com.welrovan.theme. in a three-column grid.
 * update() rescans the package manager. A tap sends this package's ACTION_APPLY_THEME broadcast
 * with the pack's package name and records it in themeName, which the adapter compares in each
 * getView to mark the applied cell. setup builds the grid and runs the first scan, so it must run
 * before the page is used.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mine tab's icon packs: the theme packages installed on the device (com.welrovan.theme.*, as
 * the downloaded themes are named); a tap applies one, the applied one is marked.
 */
public class MineIconPackView extends TabView {
    static final String THEME_PACKAGE_PREFIX = "com.welrovan.theme.";

    final List<ApplicationInfo> packs = new ArrayList<>();
    String themeName;
    private final PackAdapter adapter = new PackAdapter();

    public MineIconPackView(Context context) {
        // Takes no attributes, since the view is built only in code.
        super(context, null);
    }

    @Override
    public void setThemeName(String themeName) {
        // Redraws the grid so the mark moves to the new theme.
        this.themeName = themeName;
        adapter.notifyDataSetChanged();
    }

    public void setup(Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        // The position indexes packs, which the adapter also reads; update() notifies after each
        // rescan, so both stay in step.
        grid.setOnItemClickListener((parent, view, position, id) -> apply(packs.get(position).packageName));
        addView(grid);
        update();
    }

    @Override
    public void update() {
        packs.clear();
        // Flag 0 asks for no extra metadata. Every installed app is checked, and the list is
        // rebuilt from scratch on each call.
        for (ApplicationInfo info : getContext().getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.startsWith(THEME_PACKAGE_PREFIX)) {
                packs.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The launcher takes the pack's icons (its ACTION_APPLY_THEME receiver). */
    void apply(String packageName) {
        Context context = getContext();
        // The action name is built from this app's package, and the intent is limited to that
        // package, so only this app's receivers get it.
        Intent intent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME")
                .putExtra("EXTRA_THEME_PKG", packageName).setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        // Marks the pack at once, without waiting for the receiver.
        setThemeName(packageName);
    }

    private final class PackAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return packs.size();
        }

        @Override
        public Object getItem(int position) {
            return packs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given. Every field is set again below, so nothing
            // carries over from another row.
            View cell = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.card_grid_list_item, parent, false);
            ApplicationInfo info = packs.get(position);
            PackageManager pm = getContext().getPackageManager();
            ((TextView) cell.findViewById(R.id.title)).setText(info.loadLabel(pm));
            ((ImageView) cell.findViewById(R.id.thumbnail)).setImageDrawable(info.loadIcon(pm));
            // A null themeName marks no cell.
            cell.setSelected(TextUtils.equals(themeName, info.packageName));
            return cell;
        }
    }
}
