/*
 * Lists installed live wallpaper services in a three-column grid; nothing appears until loadData
 * is called. Each cell shows the service's label and icon, and a tap hands its component to the
 * system's live-wallpaper change screen.
 */
package com.tortadex.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.welrovan.theme.R;

/** The Mine tab's live wallpapers: those installed on the device; a tap opens the system's preview to set one. */
public class MineWallpaperRecyclerView extends RecyclerView {
    /**
     * Shared by loadData and the adapter; it changes only in loadData, which then notifies the
     * adapter.
     */
    final List<ResolveInfo> wallpapers = new ArrayList<>();

    public MineWallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(new LiveAdapter());
    }

    public void loadData() {
        PackageManager pm = getContext().getPackageManager();
        wallpapers.clear();
        // Every service answering the wallpaper service action is included, whichever app provides
        // it.
        wallpapers.addAll(pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA));
        getAdapter().notifyDataSetChanged();
    }

    private final class LiveAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return wallpapers.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ResolveInfo info = wallpapers.get(position);
            // Label and icon are loaded from the package manager on every bind, not cached.
            PackageManager pm = getContext().getPackageManager();
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(info.loadLabel(pm));
            ((ImageView) holder.itemView.findViewById(R.id.thumbnail)).setImageDrawable(info.loadIcon(pm));
            // The component is built on each bind and captured by the listener, so a recycled cell
            // always opens the wallpaper it currently shows.
            ComponentName service = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            holder.itemView.setOnClickListener(v -> getContext().startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service)));
        }
    }
}
