package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.config.AdSlot;
import com.ads.config.AdStats;

import java.util.ArrayList;

import app.ui.action.LoadingDialog;
import app.ui.action.PrimeRateHost;
import image.loader.ImageLoader;
import model.ThemeInfo;
import prefs.ThemeApplyHelper;
import preview.ThumbnailHolder;

/**
 * A catalogue theme before its download (extra theme_data, a model.ThemeInfo): its preview
 * thumbnails over a blurred background, its likes and favourite. A Prime theme is locked for a user
 * without Prime until a reward ad is watched for it; with no ad to show, the Prime screen opens.
 * An unlocked theme goes on to its detail, where it downloads.
 */
public class ThemeDownloadActivity extends Activity {
    ThemeInfo theme;
    int likeCount;
    boolean isFavorite;
    TextView favoriteCountView;
    ImageView favoriteIcon;
    View previewContainer;
    final ArrayList<Drawable> thumbnailDrawables = new ArrayList<>();
    /** Picasso holds its targets weakly, so they are kept here while they load. */
    private final ArrayList<ThemeThumbnailCallback> thumbnailTargets = new ArrayList<>();
    private Button actionButton;
    private PrimeUnlockReceiver unlockReceiver;

    /** The reward ad was watched to its end: the theme is unlocked for this user. */
    static void grantReward(ThemeDownloadActivity activity) {
        activity.runOnUiThread(activity::onRewardGranted);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_download_activity);
        theme = (ThemeInfo) getIntent().getSerializableExtra("theme_data");
        previewContainer = findViewById(R.id.preview_container);
        favoriteCountView = findViewById(R.id.favorite_count);
        favoriteIcon = findViewById(R.id.favorite_icon);
        actionButton = findViewById(R.id.download_action);
        ((TextView) findViewById(R.id.theme_name)).setText(theme.name);

        likeCount = ThemeApplyHelper.getLikeCount(this, theme.likeCount, theme.name);
        isFavorite = ThemeApplyHelper.isFavorite(this, theme.name);
        favoriteCountView.setText("" + likeCount);
        favoriteIcon.setImageResource(isFavorite ? R.drawable.selected_letter_heart : R.drawable.unselected_letter_heart);
        findViewById(R.id.favorite_layout).setOnClickListener(new FavoriteClickListener(this));

        LinearLayout thumbnails = findViewById(R.id.thumbnails);
        ThumbnailHolder holder = new ThumbnailHolder();
        for (int i = 0; i < theme.previews.size(); i++) {
            thumbnailDrawables.add(null);
            if (i < thumbnails.getChildCount()) {
                holder.views.put(i, (ImageView) thumbnails.getChildAt(i));
            }
            ThemeThumbnailCallback target = new ThemeThumbnailCallback(this, i, holder);
            thumbnailTargets.add(target);
            ImageLoader.getPicasso(this).load(theme.previews.get(i)).into(target);
        }

        showAction();
        unlockReceiver = new PrimeUnlockReceiver(this);
        registerReceiver(unlockReceiver, new IntentFilter(getPackageName() + ".PRIME_THEME_UNLOCK_ACTION"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    private boolean isLocked() {
        return theme.primeTag && !KKStoreTabHostActivity.isPrimeUser(this)
                && !getSharedPreferences("store_pref_file", MODE_PRIVATE).getBoolean("theme_unlocked_" + theme.name, false);
    }

    private void showAction() {
        if (isLocked()) {
            actionButton.setText(R.string.theme_unlock_by_ad);
            actionButton.setOnClickListener(v -> unlock());
        } else {
            actionButton.setText(R.string.theme_download);
            actionButton.setOnClickListener(v -> openDetail());
        }
    }

    /** Offers the reward ad when one is ready, else the Prime screen. */
    private void unlock() {
        AdSlot slot = AdStats.getInstance(this).getRewardAdSlot(this, true);
        if (slot != null && getApplication() instanceof PrimeRateHost) {
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.initView();
            dialog.setOnPositiveClickListener(new RewardAdClickListener(this, getApplication(), slot, dialog));
            dialog.show();
        } else {
            KKStoreTabHostActivity.handlePrimeUnlock(this);
        }
    }

    void onRewardGranted() {
        getSharedPreferences("store_pref_file", MODE_PRIVATE).edit().putBoolean("theme_unlocked_" + theme.name, true).apply();
        showAction();
    }

    /** The detail downloads the theme; an unlocked Prime theme goes there as a free one. */
    private void openDetail() {
        if (!isLocked()) {
            theme.primeTag = false;
        }
        startActivity(new Intent().setClassName(this, "com.welrovan.theme.store.ThemeDetailActivity").putExtra("theme_data", theme));
    }
}
