/*
 * Shows the store's live wallpapers in a two-column grid below a sort button. A loader started in
 * onCreate reports to a callback object that holds this activity. applySort rebuilds the shown
 * list from the server-order copy each time, so sorts never compound. Each card shows the like
 * count plus one when the user has favorited it locally. Tapping the action area toggles that
 * favorite, and tapping the cover opens the system live wallpaper changer for the card's service.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortadex.wallpaper.WallpaperItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import databinding.ThemeLatestViewItemBinding;
import loader.LiveWallpaperLoader;
import meta.LiveWallpaperMeta;
import storage.FavoriteStorage;

/**
 * The store's live wallpaper tab: the live wallpapers of the store server's list with their likes,
 * in the order picked in the sort dialog (0 the list's, 1 most liked, 2 new first; stored in
 * live_wallpaper_sort); a tap opens the system's preview of the wallpaper, where it is set.
 */
public class LiveWallpaperActivity extends Activity {
    /**
     * Holds the list in the picked order. It is rebuilt from serverOrder on each sort before it is
     * handed to the adapter.
     */
    final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    /** The list in the server's order, which sort 0 shows again. */
    final ArrayList<WallpaperItem> serverOrder = new ArrayList<>();
    final ArrayList<LiveWallpaperMeta> metas = new ArrayList<>();
    final LiveAdapter adapter = new LiveAdapter();
    RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ImageView sort = new ImageView(this);
        sort.setImageResource(R.drawable.ic_sort);
        sort.setOnClickListener(new LiveWallpaperSortClickListener(this));
        // Width -2 is WRAP_CONTENT. The height is 48 dp in pixels, e.g. 144 px at density 3.
        page.addView(sort, new LinearLayout.LayoutParams(-2, (int) (48 * getResources().getDisplayMetrics().density)));
        listView = new RecyclerView(this);
        // Two cards per row.
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        listView.setAdapter(adapter);
        page.addView(listView);
        setContentView(page);
        new LiveWallpaperLoader(this, new LiveWallpaperLoadCallback(this)).execute();
    }

    /** Orders the list: 0 as the server lists them, 1 most liked first, 2 new ones first. */
    static void sortWallpapers(LiveWallpaperActivity activity, List<WallpaperItem> list, int mode) {
        // Collections.sort is stable, so ties keep the server order: likes 5, 9, 5 become 9, 5, 5
        // with the two 5s in their first order. A mode other than 1 or 2 leaves the list as given.
        if (mode == 1) {
            Collections.sort(list, (a, b) -> b.likeCount - a.likeCount);
        } else if (mode == 2) {
            // New items move to the front, and each group keeps its previous order.
            Collections.sort(list, (a, b) -> Boolean.compare(b.isNew, a.isNew));
        }
    }

    /** The picked order, applied to the list shown. */
    static void applySort(LiveWallpaperActivity activity, RecyclerView listView, int mode) {
        // Resetting from serverOrder first makes the result depend only on mode, not on earlier
        // sorts.
        activity.wallpapers.clear();
        activity.wallpapers.addAll(activity.serverOrder);
        sortWallpapers(activity, activity.wallpapers, mode);
        ((LiveAdapter) listView.getAdapter()).setData(activity.wallpapers, activity.metas);
    }

    final class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.Holder> {
        private final List<WallpaperItem> shown = new ArrayList<>();

        /**
         * The adapter keeps its own copy, so later changes to the caller's list show only after
         * another setData call.
         */
        void setData(List<WallpaperItem> items, List<LiveWallpaperMeta> sections) {
            shown.clear();
            shown.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.theme_latest_view_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            WallpaperItem item = shown.get(position);
            // The favorite flag is stored locally and read on every bind, so a toggle shows once
            // the item is rebound.
            boolean liked = FavoriteStorage.isFavorite(LiveWallpaperActivity.this, item.getId());
            holder.binding.title.setText(item.name);
            holder.binding.newBadge.setVisibility(item.isNew ? View.VISIBLE : View.GONE);
            holder.binding.primeBadge.setVisibility(View.GONE);
            // A local favorite adds one to the server count: 41 shows as 42 when liked.
            holder.binding.likeCount.setText(String.valueOf(item.likeCount + (liked ? 1 : 0)));
            holder.binding.likeIcon.setImageResource(liked ? R.drawable.wallpaper_click_favorite : R.drawable.wallpaper_click_un_favorite);
            Glide.with(LiveWallpaperActivity.this).load(item.thumbnailUrl).into(holder.binding.cover);
            holder.binding.actionArea.setOnClickListener(v -> {
                // Stores the opposite of the state read at bind time, then rebinds the item, which
                // reads the flag again and updates the count and icon.
                FavoriteStorage.setFavorite(LiveWallpaperActivity.this, item.getId(), !liked);
                notifyItemChanged(position);
            });
            // The component pairs this app's package with the item's service class name, so the
            // service is looked up within this app.
            holder.binding.cover.setOnClickListener(v -> startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(LiveWallpaperActivity.this, item.service))));
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ThemeLatestViewItemBinding binding;

            Holder(ThemeLatestViewItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
