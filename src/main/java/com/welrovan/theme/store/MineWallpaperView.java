/*
 * Shows the saved wallpapers in a three-column grid behind two fixed add cells, gallery and
 * camera. setup builds the grid and its WallpaperAdapter, then update hands the reload to
 * MineWallpaperRefresher. The static helpers read the paths from files.FileUtils, turn them into
 * WallpaperItem entries and notify the adapter. The adapter reads the view's items field on every
 * count and bind, so a replaced list shows only after refreshList runs. The gallery and camera
 * pickers start through the host Activity, whose onActivityResult gets the result tagged with
 * request code 2 or 3.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import image.loader.ImageLoader;

/**
 * The Mine tab's local wallpapers: the first two cells add one from the gallery or the camera,
 * the others are the saved wallpapers (tap: set it, long-press: delete it).
 */
public class MineWallpaperView extends TabView {
    /**
     * Request codes passed to startActivityForResult; the result comes back to the host Activity's
     * onActivityResult tagged with this code.
     */
    static final int REQUEST_GALLERY = 2;
    static final int REQUEST_CAMERA = 3;

    Activity activity;
    List<String> wallpaperPaths = new ArrayList<>();
    ArrayList<WallpaperItem> items = new ArrayList<>();
    WallpaperAdapter adapter;
    RecyclerView recyclerView;

    public MineWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with an Activity context, because the pickers need an Activity
        // to start for a result; any other Context fails here with a ClassCastException.
        activity = (Activity) context;
    }

    public void setup(Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new WallpaperAdapter(this);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        update();
    }

    @Override
    public void update() {
        // run() is called directly, so the refresher works on the calling thread, not on a new
        // one.
        new MineWallpaperRefresher(this).run();
    }

    static void openGallery(MineWallpaperView view) {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        view.activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    static void openCamera(MineWallpaperView view) {
        view.activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * Every path becomes a normal-type item, in the order listed; an empty list gives a grid with
     * only the two add cells.
     */
    static ArrayList<WallpaperItem> buildItems(MineWallpaperView view, List<String> paths) {
        ArrayList<WallpaperItem> list = new ArrayList<>();
        for (String path : paths) {
            list.add(new WallpaperItem("normal", path));
        }
        return list;
    }

    static void loadWallpapers(MineWallpaperView view) {
        // Both fields get new lists rather than being filled in place, so the grid shows them only
        // once refreshList notifies the adapter.
        view.wallpaperPaths = files.FileUtils.listWallpapers();
        view.items = buildItems(view, view.wallpaperPaths);
    }

    static void refreshList(MineWallpaperView view) {
        // The adapter is null until setup runs, so a refresh before then does nothing.
        if (view.adapter != null) {
            view.adapter.notifyDataSetChanged();
        }
    }

    static final class WallpaperItem {
        final String type;
        final String path;

        WallpaperItem(String type, String path) {
            this.type = type;
            this.path = path;
        }
    }

    /** A cell's views. */
    static final class WallpaperRow {
        final ImageView thumbnail;
        final TextView title;

        WallpaperRow(View cell) {
            thumbnail = cell.findViewById(R.id.thumbnail);
            title = cell.findViewById(R.id.title);
        }
    }

    static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        final WallpaperRow row;
        /** Picasso holds its targets weakly: the row keeps its own. */
        final MineWallpaperImageCallback target = new MineWallpaperImageCallback(this);

        WallpaperViewHolder(View cell) {
            super(cell);
            row = new WallpaperRow(cell);
        }
    }

    static final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperViewHolder> {
        final MineWallpaperView outer;

        WallpaperAdapter(MineWallpaperView outer) {
            this.outer = outer;
        }

        @Override
        public int getItemCount() {
            // The gallery and camera cells come before the saved wallpapers, so three wallpapers
            // give five cells.
            return outer.items.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is type 1 (gallery), position 1 is type 2 (camera), and every later
            // position is type 0; for example, position 4 is type 0 and shows items[2].
            return position < 2 ? position + 1 : 0;
        }

        @Override
        public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WallpaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(WallpaperViewHolder holder, int position) {
            int type = getItemViewType(position);
            // Listeners are made anew on every bind because recycled holders move to other
            // positions; each one gets the cell's type and its current position.
            holder.itemView.setOnClickListener(new MineWallpaperClickListener(this, type, position));
            holder.itemView.setOnLongClickListener(new WallpaperLongClickListener(this, type, position));
            if (type == 1) {
                holder.row.title.setText(R.string.mine_wallpaper_gallery);
                holder.row.thumbnail.setImageResource(R.drawable.mine_wallpaper_add);
            } else if (type == 2) {
                holder.row.title.setText(R.string.mine_wallpaper_camera);
                holder.row.thumbnail.setImageResource(R.drawable.mine_wallpaper_add);
            } else {
                // The title is cleared because a recycled add cell may still carry its label.
                holder.row.title.setText(null);
                // Position minus 2 skips the two add cells. The picture goes to the holder's own
                // target rather than straight into the ImageView.
                ImageLoader.getPicasso(outer.getContext()).load(new File(outer.items.get(position - 2).path)).into(holder.target);
            }
        }
    }
}
