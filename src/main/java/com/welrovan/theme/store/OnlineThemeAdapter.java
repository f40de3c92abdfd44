/*
 * Grid adapter for online themes. Each cell is sized from the screen width and the column count,
 * and shows a rounded Picasso preview, the theme name and a like counter. Tapping the preview
 * opens the theme detail screen and logs analytics events. Like counts and favorite state are read
 * from and written to ThemeApplyHelper, and each cell's ThemeInfo is kept in step with them.
 * enableLowResImages switches later loads to RGB_565, and release drops the context and the list,
 * after which getCount reports zero.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class OnlineThemeAdapter extends BaseAdapter {

    private Context context;
    private int itemWidth;
    private int itemHeight;
    protected LayoutInflater inflater;
    private List<model.ThemeInfo> items;
    /**
     * Once set, the flag is never cleared; it only affects previews requested after the switch.
     */
    private boolean lowResImages = false;
    /**
     * These fields are shared by every cell and every click handler. Each bind or click overwrites
     * them before reading, so they only ever hold the last cell's values.
     */
    private int favoriteCount;
    private boolean favorite;

    public OnlineThemeAdapter(Context context, ArrayList items) {
        this.context = context;
        if (ThemeTabActivity.debugMode) {
            Resources res = this.context.getResources();
        }
        this.items = items;
        // Example: 2 columns, density 3 and width 1080 give padding 3*14*3 = 126, width
        // (1080-126)/2 = 477 and height 477*1.78 = 849.06, truncated to 849. This leaves a 14dp
        // gutter on both sides of every column.
        final int cols = this.context.getResources().getInteger(R.integer.theme_tab_count);
        float totalPadding = (cols + 1) * 14 * screen.ScreenInfo.density;
        this.itemWidth = (int) ((screen.ScreenInfo.screenWidth - totalPadding) / cols);
        this.itemHeight = (int) (itemWidth * 1.78f);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Recycles each theme and empties the list. Call it only once the grid no longer binds cells,
     * because getView and getItem read items without a null check.
     */
    public final void release() {
        this.context = null;
        this.inflater = null;
        for (model.ThemeInfo theme : items) {
            theme.recycle();
        }
        items.clear();
        this.items = null;
    }

    public final void enableLowResImages() {
        this.lowResImages = true;
    }

    @Override
    public final int getCount() {
        // The null check lets the grid ask for a count after release and get 0.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // The position doubles as the id, so ids change whenever the list changes.
        return pos;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A reused convertView still carries the previous theme's content; every child view is
        // rebound below to replace it.
        View rowView = convertView;
        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.row_themes, parent, false);
        }

        final model.ThemeInfo info = (model.ThemeInfo) this.items.get(position);
        TextView titleView = rowView.findViewById(R.id.title);
        ImageView imageView = rowView.findViewById(R.id.image);

        // The size is applied on every bind so that recycled cells also get the computed width and
        // height.
        ViewGroup.LayoutParams layout = imageView.getLayoutParams();
        layout.width = itemWidth;
        layout.height = itemHeight;
        imageView.setLayoutParams(layout);
        // The listener captures this bind's info and position, so the logged position is the one
        // the cell had when bound.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int fromType = ThemeDetailActivity.NO_VALUE;
                ThemeDetailActivity.Navigator.start(context, info);
                MobclickThemeReceiver.logEvent(context, "goToPlayStore");
                MobclickThemeReceiver.logEvent(context, "onLineTab_position: " + position);
            }
        });
        final ImageView like = rowView.findViewById(R.id.like);
        final TextView likeCount = rowView.findViewById(R.id.like_count);
        LinearLayout linearLayout = rowView.findViewById(R.id.like_ll);
        if (info.previewUrl != null) {
            try {
                com.squareup.picasso.RequestCreator request = image.loader.ImageLoader.getPicasso(context).load(info.previewUrl);
                request.transform(new widget.RoundedImageTransform(context));
                if (lowResImages) {
                    request.config(android.graphics.Bitmap.Config.RGB_565);
                }
                request.into(imageView, null);
            } catch (
                    OutOfMemoryError e) {
                System.gc();
                imageView.setImageDrawable(new widget.RoundedImageTransform(context));
                e.printStackTrace();
            } catch (Exception e) {
                imageView.setImageDrawable(new widget.RoundedImageTransform(context));
                e.printStackTrace();
            }
        } else {
            // Without a preview URL, any pending load on this recycled view is cancelled first.
            // This keeps an earlier theme's image from arriving later, and the placeholder is then
            // shown.
            image.loader.ImageLoader.getPicasso(context).cancelRequest(imageView);
            imageView.setImageDrawable(new widget.RoundedImageTransform(context));
        }

        titleView.setText(info.name);
        favoriteCount = prefs.ThemeApplyHelper.getLikeCount(context, info.likeCount, info.name);
        favorite = prefs.ThemeApplyHelper.isFavorite(context, info.name);
        // The stored count may exceed the theme's count by at most 1, the user's own like. With a
        // theme count of 10, a stored 11 is kept, while a stored 12 or 9 is reset to 10 and saved
        // back.
        if (this.favoriteCount - info.likeCount > 1 || this.favoriteCount - info.likeCount < 0) {
            this.favoriteCount = info.likeCount;
            prefs.ThemeApplyHelper.setLikeCount(context, info.likeCount, info.name);
        }
        likeCount.setText(new StringBuilder("").append(this.favoriteCount).toString());
        info.isFavorite = favorite;
        if (favorite) {
            like.setImageResource(R.drawable.theme_favorite_selected);
        } else {
            like.setImageResource(R.drawable.theme_favorite);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored values are re-read at click time because the shared fields may by now
                // belong to another cell.
                favoriteCount = prefs.ThemeApplyHelper.getLikeCount(context, info.likeCount, info.name);
                favorite = prefs.ThemeApplyHelper.isFavorite(context, info.name);
                // Liking adds a favorite and raises the count by one; unliking removes it and
                // lowers the count by one. For example, a stored 10 becomes 11 both on screen and
                // in storage, and is copied into info.likeCount.
                if (!favorite) {
                    prefs.ThemeApplyHelper.addFavorite(context, info);
                    likeCount.setText(new StringBuilder("").append(favoriteCount + 1).toString());
                    prefs.ThemeApplyHelper.setLikeCount(context, favoriteCount + 1, info.name);
                    info.likeCount = favoriteCount + 1;
                    like.setImageResource(R.drawable.theme_favorite_selected);
                    prefs.ThemeApplyHelper.setFavoriteState(context, info.name, true);
                    info.isFavorite = true;
                } else {
                    prefs.ThemeApplyHelper.removeFavorite(context, info);
                    likeCount.setText(new StringBuilder("").append(favoriteCount - 1).toString());
                    prefs.ThemeApplyHelper.setLikeCount(context, favoriteCount - 1, info.name);
                    info.likeCount = favoriteCount - 1;
                    like.setImageResource(R.drawable.theme_favorite);
                    prefs.ThemeApplyHelper.setFavoriteState(context, info.name, false);
                    info.isFavorite = false;
                }
                // The animation plays on both like and unlike.
                Animation hyperspaceJmpAnimation = AnimationUtils.loadAnimation(context, R.anim.theme_favorite);
                like.startAnimation(hyperspaceJmpAnimation);
            }
        });

        // The tag carries the bound ThemeInfo for code that holds only the view.
        rowView.setTag(info);
        return rowView;
    }
}
