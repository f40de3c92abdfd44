package com.welrovan.theme.store;

import android.view.View;

import themeapply.ThemeApplyHelper;

/**
 * Toggles the favorite state of the shown theme and moves its like count by one.
 */
final class ThemeFavoriteClickListener
    implements View.OnClickListener
{
    final ThemeApplyActivity activity;

    ThemeFavoriteClickListener(final ThemeApplyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        // Online themes use the online key and count, other themes the local ones. State is
        // re-read from storage on each click, so the stored state decides the toggle.
        if (activity.theme.onlineId != null) {
            activity.likeCount = ThemeApplyHelper.getLikeCount(activity, activity.theme.onlineLikeCount, activity.theme.onlineKey);
            activity.isFavorite = ThemeApplyHelper.isFavorite(activity, activity.theme.onlineKey);
        } else {
            activity.likeCount = ThemeApplyHelper.getLikeCount(activity, activity.theme.localLikeCount, activity.theme.localKey);
            activity.isFavorite = ThemeApplyHelper.isFavorite(activity, activity.theme.localKey);
        }
        // Example: stored count 10 and already a favorite gives 9, shown and saved. Not yet a
        // favorite gives 11.
        if (activity.isFavorite) {
            ThemeApplyHelper.removeFavoriteRecord(activity, activity.theme);
            activity.countView.setText(String.valueOf(activity.likeCount - 1));
            if (activity.theme.onlineId != null) {
                ThemeApplyHelper.saveLikeCount(activity, activity.likeCount - 1, activity.theme.onlineKey);
                activity.theme.onlineLikeCount = activity.likeCount - 1;
            } else {
                ThemeApplyHelper.saveLikeCount(activity, activity.likeCount - 1, activity.theme.localKey);
                activity.theme.localLikeCount = activity.likeCount - 1;
            }
            activity.favoriteIcon.setImageResource(2131231553);
            if (activity.theme.onlineId != null) {
                ThemeApplyHelper.saveFavoriteState(activity, activity.theme.onlineKey, false);
            } else {
                ThemeApplyHelper.saveFavoriteState(activity, activity.theme.localKey, false);
            }
            activity.theme.favorite = false;
        } else {
            ThemeApplyHelper.addFavoriteRecord(activity, activity.theme);
            activity.countView.setText(String.valueOf(activity.likeCount + 1));
            if (activity.theme.onlineId != null) {
                ThemeApplyHelper.saveLikeCount(activity, activity.likeCount + 1, activity.theme.onlineKey);
                activity.theme.onlineLikeCount = activity.likeCount + 1;
            } else {
                ThemeApplyHelper.saveLikeCount(activity, activity.likeCount + 1, activity.theme.localKey);
                activity.theme.localLikeCount = activity.likeCount + 1;
            }
            activity.favoriteIcon.setImageResource(2131231554);
            if (activity.theme.onlineId != null) {
                ThemeApplyHelper.saveFavoriteState(activity, activity.theme.onlineKey, true);
            } else {
                ThemeApplyHelper.saveFavoriteState(activity, activity.theme.localKey, true);
            }
            activity.theme.favorite = true;
            // Only adding a favorite is logged, removing is not.
            MobclickThemeReceiver.logEvent(activity, "theme_click_favorite");
        }
    }
}
