/*
 * Toggles the favorite state of the theme shown in ThemeApplyActivity and moves its like count by
 * one. A theme with a non-null themeId is keyed by name and uses onlineLikeCount. Any other theme
 * is keyed by packageName and uses likeCount. Each click first rereads the stored count and
 * favorite flag from ThemeApplyHelper. It then removes or adds the favorite and writes the new
 * count. Finally it updates the count text and icon and mirrors the new state onto the theme
 * object.
 */
package com.welrovan.theme.store;

import android.view.View;

import prefs.ThemeApplyHelper;

final class ThemeFavoriteClickListener
    implements View.OnClickListener
{
    final ThemeApplyActivity activity;

    ThemeFavoriteClickListener(final ThemeApplyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        // Rereading here keeps activity.likeCount and isFavorite in line with what
        // ThemeApplyHelper returns now, instead of using earlier in-memory values.
        if (activity.theme.themeId != null) {
            activity.likeCount = ThemeApplyHelper.getLikeCount(activity, activity.theme.onlineLikeCount, activity.theme.name);
            activity.isFavorite = ThemeApplyHelper.isFavorite(activity, activity.theme.name);
        } else {
            activity.likeCount = ThemeApplyHelper.getLikeCount(activity, activity.theme.likeCount, activity.theme.packageName);
            activity.isFavorite = ThemeApplyHelper.isFavorite(activity, activity.theme.packageName);
        }
        if (activity.isFavorite) {
            ThemeApplyHelper.removeFavorite(activity, activity.theme);
            // Example: a theme that is already a favorite, with a stored count of 12, shows 11 and
            // stores 11. activity.likeCount itself stays 12 until the next click rereads it.
            activity.countView.setText(String.valueOf(activity.likeCount - 1));
            if (activity.theme.themeId != null) {
                ThemeApplyHelper.setLikeCount(activity, activity.likeCount - 1, activity.theme.name);
                activity.theme.onlineLikeCount = activity.likeCount - 1;
            } else {
                ThemeApplyHelper.setLikeCount(activity, activity.likeCount - 1, activity.theme.packageName);
                activity.theme.likeCount = activity.likeCount - 1;
            }
            activity.favoriteIcon.setImageResource(2131231553);
            // Uses the same key choice as the count, so the flag and the count stay under one key.
            if (activity.theme.themeId != null) {
                ThemeApplyHelper.setFavoriteState(activity, activity.theme.name, false);
            } else {
                ThemeApplyHelper.setFavoriteState(activity, activity.theme.packageName, false);
            }
            activity.theme.isFavorite = false;
        } else {
            ThemeApplyHelper.addFavorite(activity, activity.theme);
            // Example: a stored count of 12 on a theme that is not a favorite shows and stores 13.
            activity.countView.setText(String.valueOf(activity.likeCount + 1));
            if (activity.theme.themeId != null) {
                ThemeApplyHelper.setLikeCount(activity, activity.likeCount + 1, activity.theme.name);
                activity.theme.onlineLikeCount = activity.likeCount + 1;
            } else {
                ThemeApplyHelper.setLikeCount(activity, activity.likeCount + 1, activity.theme.packageName);
                activity.theme.likeCount = activity.likeCount + 1;
            }
            activity.favoriteIcon.setImageResource(2131231554);
            if (activity.theme.themeId != null) {
                ThemeApplyHelper.setFavoriteState(activity, activity.theme.name, true);
            } else {
                ThemeApplyHelper.setFavoriteState(activity, activity.theme.packageName, true);
            }
            activity.theme.isFavorite = true;
            // Only adding a favorite is logged. Removal sends no event.
            MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
        }
    }
}
