package listener;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.welrovan.theme.R;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.welrovan.theme.store.beans.ThemeDataBeans;

import defaultlauncher.DefaultLauncherChecker;
import prefs.ThemeApplyHelper;

/**
 * A screen's "go" button; kind 0 is the set-default guide's: it asks for the home role and closes
 * the guide. Kind 1 is the theme detail's like button and kind 2 the theme preview's star: they
 * like the theme or take the like back, and show the new count.
 */
public final class GoButtonClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public GoButtonClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            DefaultLauncherChecker.requestDefaultLauncher(activity, 123);
            activity.finish();
        } else if (kind == 1) {
            ThemeDetailActivity detail = (ThemeDetailActivity) activity;
            boolean liked = toggleLike(detail.dataBean);
            detail.binding.likeNum.setText(String.valueOf(detail.dataBean.likeCount));
            detail.binding.likeIcon.setImageResource(liked ? R.drawable.liked : R.drawable.like);
            detail.binding.likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.favorite_animation));
        } else if (kind == 2) {
            ThemePreviewActivity preview = (ThemePreviewActivity) activity;
            boolean liked = toggleLike(preview.bean);
            preview.binding.countText.setText(String.valueOf(preview.bean.likeCount));
            preview.binding.starIcon.setImageResource(liked ? R.drawable.ic_star : R.drawable.ic_star_outline);
        }
    }

    /** Likes the theme, or takes the like back; true when it is liked now. */
    private boolean toggleLike(ThemeDataBeans bean) {
        boolean liked = !ThemeApplyHelper.isFavorite(activity, bean.themeName);
        bean.likeCount += liked ? 1 : -1;
        bean.isFavorite = liked;
        if (liked) {
            ThemeApplyHelper.addFavorite(activity, bean);
        } else {
            ThemeApplyHelper.removeFavorite(activity, bean);
        }
        ThemeApplyHelper.setFavoriteState(activity, bean.themeName, liked);
        ThemeApplyHelper.setLikeCount(activity, bean.likeCount, bean.themeName);
        return liked;
    }
}
