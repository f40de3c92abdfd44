/*
 * Theme grid adapter that adds one extra cell after the themes, showing a "more" image whose tap
 * goes to ThemeActionClickListener. Theme cells show a rounded Picasso preview, an optional new
 * badge, the name and a like counter, which is reconciled with stored values and toggled on tap
 * through ThemeApplyHelper. openThemeDetail opens the detail screen unless the application shows a
 * PrimeRateHost dialog instead. selectHomeTab switches a hosting ThemeTabActivity to tab 1.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter {

    /**
     * The constructor casts its context to Activity, so any non-Activity context throws
     * ClassCastException.
     */
    private Activity activity;
    protected LayoutInflater inflater;
    private List<model.ThemeInfo> items;
    /**
     * The column count is read once, at construction; only the values 2 and 3 change how the extra
     * cell is hidden.
     */
    private final int columnCount;
    private boolean lowResImages = false;
    /**
     * These fields are shared by all cells and click handlers, and are overwritten before each
     * use. favorite is boxed and gets unboxed wherever it is tested.
     */
    private int favoriteCount;
    private Boolean favorite;

    public ThemeListAdapter(Context context, ArrayList items) {
        this.activity = (Activity) context;
        this.items = items;
        this.columnCount = activity.getResources().getInteger(R.integer.theme_tab_count);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // The +1 is the extra cell. For example, 5 themes give 6 cells, with position 5 as the
        // extra. An empty list still yields one cell, and a released adapter yields 0.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public final Object getItem(int pos) {
        // This is valid only below items.size(); the extra cell has no item behind it.
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.row_themes, parent, false);
        }

        final LinearLayout item = rowView.findViewById(R.id.row);
        final TextView nameView = rowView.findViewById(R.id.title);
        final ImageView likeImg = rowView.findViewById(R.id.like);
        final TextView likeCount = rowView.findViewById(R.id.like_count);
        final LinearLayout favoriteLayout = rowView.findViewById(R.id.like_ll);
        final ImageView imageView = rowView.findViewById(R.id.image);
        final ImageView newImg = rowView.findViewById(R.id.new_ic);

        // The extra last cell shows the "more" button
        if (position == this.items.size()) {
            // With 2 columns and 5 themes, the extra cell sits at the odd position 5 and becomes
            // INVISIBLE. With 4 themes it sits at position 4 and becomes GONE. For other column
            // counts, visibility is left as the recycled view had it.
            if (this.columnCount == 2) {
                if (position % 2 != 0) {
                    item.setVisibility(View.INVISIBLE);
                } else {
                    item.setVisibility(View.GONE);
                }
            } else if (this.columnCount == 3) {
                if (position % 3 != 0) {
                    item.setVisibility(View.INVISIBLE);
                } else {
                    item.setVisibility(View.GONE);
                }
            }

            image.loader.ImageLoader.getPicasso(activity).load(R.drawable.bg_more).into(imageView, null);

            // Returning here skips all theme binding for the extra cell.
            imageView.setOnClickListener(new app.ui.action.ThemeActionClickListener(this, 0));
            return rowView;
        }
        if (position < this.items.size()) {
            // Visibility is reset because this view may have been recycled from a hidden extra
            // cell.
            item.setVisibility(View.VISIBLE);

            final model.ThemeInfo info = (model.ThemeInfo) this.items.get(position);
            // The null check lets rows without a new_ic view still bind.
            if (newImg != null) {
                if (info.isNew) {
                    newImg.setVisibility(View.VISIBLE);
                } else {
                    newImg.setVisibility(View.GONE);
                }
            }
            imageView.setOnClickListener(new app.ui.action.SearchTextFillListener(this, info, 0));

            if (info.previewUrl != null) {
                try {
                    com.squareup.picasso.RequestCreator request = image.loader.ImageLoader.getPicasso(activity).load(info.previewUrl);
                    request.transform(new widget.RoundedImageTransform(activity));
                    if (lowResImages) {
                        request.config(android.graphics.Bitmap.Config.RGB_565);
                    }
                    request.into(imageView, null);
                } catch (
                        OutOfMemoryError e) {
                    System.gc();
                    imageView.setImageDrawable(new widget.RoundedImageTransform(imageView.getContext()));
                } catch (Exception e) {
                    imageView.setImageDrawable(new widget.RoundedImageTransform(imageView.getContext()));
                }
            } else {
                // Any pending load on the recycled view is cancelled, so an earlier theme's image
                // cannot arrive after the placeholder.
                image.loader.ImageLoader.getPicasso(activity).cancelRequest(imageView);
                imageView.setImageDrawable(new widget.RoundedImageTransform(imageView.getContext()));
            }

            nameView.setText(info.name);
            favoriteCount = prefs.ThemeApplyHelper.getLikeCount(activity, info.likeCount, info.name);
            favorite = prefs.ThemeApplyHelper.isFavorite(activity, info.name);
            // The stored count may exceed the theme's count by at most 1. With 10, a stored 11
            // stays, while a stored 12 or 9 is reset to 10 and saved.
            if (favoriteCount - info.likeCount > 1 || favoriteCount - info.likeCount < 0) {
                favoriteCount = info.likeCount;
                prefs.ThemeApplyHelper.setLikeCount(activity, info.likeCount, info.name);
            }
            likeCount.setText(new StringBuilder("").append(favoriteCount).toString());
            info.isFavorite = favorite;
            // On bind, the like state is shown through the selected flag, while the click handler
            // below swaps the image resource instead.
            likeImg.setSelected(favorite);
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The values are re-read at click time because the shared fields may hold
                    // another cell's state.
                    favoriteCount = prefs.ThemeApplyHelper.getLikeCount(activity, info.likeCount, info.name);
                    favorite = prefs.ThemeApplyHelper.isFavorite(activity, info.name);

                    if (!favorite) {
                        prefs.ThemeApplyHelper.addFavorite(activity, info);
                        likeCount.setText(new StringBuilder("").append(favoriteCount + 1).toString());
                        prefs.ThemeApplyHelper.setLikeCount(activity, favoriteCount + 1, info.name);
                        info.likeCount = favoriteCount + 1;
                        likeImg.setImageResource(R.drawable.theme_favorite_selected);
                        prefs.ThemeApplyHelper.setFavoriteState(activity, info.name, true);
                        info.isFavorite = true;
                        // Only liking logs an analytics event; unliking does not.
                        MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
                    } else {
                        prefs.ThemeApplyHelper.removeFavorite(activity, info);
                        likeCount.setText(new StringBuilder("").append(favoriteCount - 1).toString());
                        prefs.ThemeApplyHelper.setLikeCount(activity, favoriteCount - 1, info.name);
                        info.likeCount = favoriteCount - 1;
                        likeImg.setImageResource(R.drawable.theme_favorite);
                        prefs.ThemeApplyHelper.setFavoriteState(activity, info.name, false);
                        info.isFavorite = false;
                    }
                    likeImg.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.theme_favorite));
                }
            });

            rowView.setTag(info);
        }

        return rowView;
    }

    public static void openThemeDetail(ThemeListAdapter adapter, model.ThemeInfo info) {
        Application app = (Application) adapter.activity.getApplication();
        // The detail screen opens when the application is not a PrimeRateHost or when
        // showPrimeRateDialog returns false. If it returns true, this tap does nothing more.
        if (!(app instanceof app.ui.action.PrimeRateHost) || !((app.ui.action.PrimeRateHost) app).showPrimeRateDialog(adapter.activity)) {
            int fromType = ThemeDetailActivity.NO_VALUE;
            ThemeDetailActivity.Navigator.start(adapter.activity, info);
        }
    }

    /**
     * Recycles every theme, empties the list and nulls the activity; after this, getCount returns
     * 0.
     */
    public final void release() {
        this.activity = null;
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

    public static void selectHomeTab(ThemeListAdapter adapter) {
        // After release the activity is null, the instanceof test fails and nothing happens.
        if (adapter.activity instanceof ThemeTabActivity) {
            ((ThemeTabActivity) adapter.activity).selectTab(1);
        }
    }
}
