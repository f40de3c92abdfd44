/*
 * Toggles the favorite state of the theme shown in ThemeDownloadActivity. Each click first rereads
 * the stored like count and favorite flag through ThemeApplyHelper, then takes the opposite
 * branch. That branch adds or removes the favorite, moves the count by one, stores the new count
 * and state, mirrors both on the in-memory theme and swaps the icon. Only adding logs an analytics
 * event, and both branches end with the same icon animation.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.AnimationUtils;

import prefs.ThemeApplyHelper;

final class FavoriteClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;

    FavoriteClickListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String name = activity.theme.name;
        // The count and the flag are reread from storage on every click rather than taken from the
        // fields. The branch then starts from what was last saved.
        activity.likeCount = ThemeApplyHelper.getLikeCount(activity, activity.theme.likeCount, name);
        activity.isFavorite = ThemeApplyHelper.isFavorite(activity, activity.theme.name);
        // Not yet a favorite: with a stored count of 10, the label shows "11", and both storage
        // and theme.likeCount become 11.
        if (!activity.isFavorite) {
            ThemeApplyHelper.addFavorite(activity, activity.theme);
            activity.favoriteCountView.setText("" + (activity.likeCount + 1));
            String themeName = activity.theme.name;
            ThemeApplyHelper.setLikeCount(activity, activity.likeCount + 1, themeName);
            activity.theme.likeCount = activity.likeCount + 1;
            activity.favoriteIcon.setImageResource(2131231554);
            ThemeApplyHelper.setFavoriteState(activity, activity.theme.name, true);
            activity.theme.isFavorite = true;
            MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
        } else {
            ThemeApplyHelper.removeFavorite(activity, activity.theme);
            // Removing reverses the add step. A stored count of 11 shows "10" and stores 10.
            activity.favoriteCountView.setText("" + (activity.likeCount - 1));
            String themeName = activity.theme.name;
            ThemeApplyHelper.setLikeCount(activity, activity.likeCount - 1, themeName);
            activity.theme.likeCount = activity.likeCount - 1;
            activity.favoriteIcon.setImageResource(2131231553);
            ThemeApplyHelper.setFavoriteState(activity, activity.theme.name, false);
            activity.theme.isFavorite = false;
        }
        activity.favoriteIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.favorite_animation));
    }
}
