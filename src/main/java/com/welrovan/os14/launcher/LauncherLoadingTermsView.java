/*
 * Shows a first-run welcome screen: disclaimer text with two tappable links, an underlined exit
 * link and a ripple button that accepts. Tapping the button starts a background task and may open
 * a guide activity. It then hides this view, shows the drag layer and turns sliding back on, and
 * clears the first-run flag. On a pool thread it also sorts the wallpaper into light or dark and
 * saves matching colors. The host must call setLauncher, setBrother and setSlidingMenuView before
 * any tap, because the click handlers read the fields those setters fill.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.welrovan.theme.store.RippleView;
import com.welrovan.os14.launcher.guide.QuickSettingActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AutoChangeColorUtil;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

public class LauncherLoadingTermsView extends RelativeLayout {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    /**
     * Receives the spannable disclaimer whose two words open web pages.
     */
    private TextView detail;
    private TextView exit;

    private View logo;
    private RippleView go;

    /**
     * Inflation constructor; child views are looked up later in onFinishInflate, once the layout's
     * children exist.
     */
    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        logo = findViewById(R.id.logo);
        go = findViewById(R.id.go);

        // Draws the accept button at 90% of its laid-out size on both axes.
        go.setScaleX(0.9f);
        go.setScaleY(0.9f);

        TextView title = findViewById(R.id.title);

        detail = findViewById(R.id.detail);
        exit = findViewById(R.id.exit);
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // to it.
        exit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Runs when the ripple animation completes, so every step below happens after the touch
        // feedback ends.
        go.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Utilities.THREAD_POOL_EXECUTOR.execute(new AnalyticsInitRunnable(LauncherLoadingTermsView.this));
                int delay;
                // The first flavor flag opens the guide activity with no transition and hides this
                // view 500 ms later; otherwise the hide is posted with a delay of 0.
                if (Utilities.IS_IOS_LAUNCHER) {
                    // Casts mLauncher to Launcher, so in this branch setLauncher must have been
                    // given a Launcher instance.
                    if (((Launcher) mLauncher).mSidebarGuide != null) {
                        ((Launcher) mLauncher).mSidebarGuide.setVisibility(View.VISIBLE);
                    }
                    // request code of the iOS guide screen
                    Intent intent = new Intent(mLauncher, IOSGuideActivity.class);
                    mLauncher.startActivityForResult(intent, 1633);
                    mLauncher.overridePendingTransition(0, 0);
                    delay = 500;
                } else {
                    // The second flavor flag starts the quick-setting activity as a plain launch
                    // with no result expected.
                    if (Utilities.IS_XDROID_LAUNCHER) {
                        Activity activity = mLauncher;
                        int initValue = QuickSettingActivity.DEFAULT_STATE;
                        activity.startActivity(new Intent(activity, QuickSettingActivity.class));
                    }
                    delay = 0;
                }

                // brother is the DragLayer, shown again once this view is hidden
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the looper of the thread that built the Handler, here the UI
                        // thread. The drag layer and sliding menu are restored only if setBrother
                        // was called, and sliding is re-enabled only inside that branch.
                        setVisibility(View.GONE);
                        if (brother != null) {
                            brother.setVisibility(View.VISIBLE);
                            if (mSlidingMenu != null) {
                                mSlidingMenu.setSlidingEnabled(true);
                            }
                        }
                    }
                }, delay);

                // The first-run flag is cleared at once, before the delayed hide runs.
                SettingData.setIsFirstRunWelcome(getContext(), false);

                // derive light/dark colors from the current wallpaper
                Utilities.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Wallpaper colors are derived only when automatic color mode is on and
                        // night mode is off.
                        if (SettingData.getColorModeAuto(getContext())
                                && !SettingData.getNightModeEnable(getContext())) {
                            Context context = getContext();
                            try {
                                // Assumes the wallpaper drawable is a BitmapDrawable; any
                                // exception is printed and swallowed, so the shared static palette
                                // keeps its previous value.
                                Bitmap bitmap = ((BitmapDrawable) WallpaperManager.getInstance(context).getDrawable()).getBitmap();
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    AutoChangeColorUtil.mWallpaperPalette = Palette.from(bitmap).clearFilters().generate();
                                } else {
                                    AutoChangeColorUtil.mWallpaperPalette = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Palette wallpaperPalette = AutoChangeColorUtil.mWallpaperPalette;
                            if (wallpaperPalette != null) {
                                String isLight;
                                // Only a super-light palette counts as light; every other palette,
                                // dark or mid-toned, is stored as "false".
                                if (AutoChangeColorUtil.isSuperLight(wallpaperPalette)) {
                                    isLight = "true";
                                } else {
                                    AutoChangeColorUtil.isSuperDark(wallpaperPalette);
                                    isLight = "false";
                                }
                                // Skips all writes when the classification matches the saved
                                // string. For example, saved "false" and a non-light wallpaper
                                // return here, while a null value on first use always falls
                                // through.
                                String saved = PreferenceManager.getDefaultSharedPreferences(getContext())
                                        .getString("pref_wallpaper_is_light", null);
                                if (saved != null && saved.equals(isLight)) {
                                    return;
                                }
                                Context colorContext;
                                Resources resources;
                                int colorId;
                                // Light and dark each pick one color resource, which is then used
                                // for both the page indicator and the desktop icon labels.
                                if (isLight.equals("true")) {
                                    SettingData.setWeatherIcon(LauncherApplication.getContext(), Boolean.TRUE);
                                    colorContext = getContext();
                                    resources = getResources();
                                    colorId = 2131100224;
                                } else {
                                    SettingData.setWeatherIcon(LauncherApplication.getContext(), Boolean.FALSE);
                                    colorContext = getContext();
                                    resources = getResources();
                                    colorId = 2131100223;
                                }
                                SettingData.setPageIndicatorColor(resources.getColor(colorId), colorContext);
                                Context labelContext = getContext();
                                SettingData.setDesktopIconLabelColor(getResources().getColor(colorId), labelContext);
                                // The drawer background style is set to "Dark" in both branches;
                                // only the weather icon flag and the two colors depend on the
                                // classification.
                                SettingData.setDrawerBgColorStyle(getContext(), "Dark");
                                SettingData.setWallpaperIsLight(getContext(), isLight);
                            }
                        }
                    }
                });
            }
        });


        CharSequence charSequence = getContext().getResources().getString(R.string.disclaimer);

        // The builder copies the disclaimer text so spans can be attached to it without changing
        // the resource string.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(charSequence);
        String termsStr = "Terms";
        // The link covers the first occurrence only. For "Read our Terms" the span runs from 9 to
        // 14.
        final int startIndex = charSequence.toString().indexOf(termsStr);
        final int endIndex = startIndex + termsStr.length();
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent details = new Intent(Intent.ACTION_VIEW);
                details.setData(Uri.parse("https://launcher.example/service/terms"));
                mLauncher.startActivity(Intent.createChooser(details, mLauncher.getString(R.string.COPYRIGHT_MSG)));
            }
        };
        // Three spans share one range: click handling, white text and an underline.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannableString.setSpan(termsSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Reuses termsStr to mark the first occurrence of the second word the same way.
        termsStr = "Privacy";
        final int startIndex2 = charSequence.toString().indexOf(termsStr);
        final int endIndex2 = startIndex2 + termsStr.length();
        ClickableSpan termsSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent details = new Intent(Intent.ACTION_VIEW);
                details.setData(Uri.parse("https://launcher.example/service/privacy"));
                mLauncher.startActivity(Intent.createChooser(details, mLauncher.getString(R.string.COPYRIGHT_MSG)));
            }
        };
        spannableString.setSpan(termsSpan2, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A ClickableSpan receives taps only when the TextView has a link movement method.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(spannableString);

        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity, so exiting requires setLauncher to have been called
                // first.
                mLauncher.finish();
            }
        });

    }

    /**
     * The layer hidden while this view is showing and made visible again by the delayed runnable.
     */
    View brother;

    /**
     * Hides the drag layer at once; it stays hidden until the accept button's delayed hide runs.
     */
    public final void setBrother(DragLayer brother) {
        this.brother = brother;
        brother.setVisibility(View.GONE);
    }

    /**
     * The host activity, used to start the guide, link chooser and quick-setting screens and to
     * finish on exit.
     */
    Activity mLauncher;

    public final void setLauncher(Activity launcher) {
        mLauncher = launcher;
    }

    SlidingMenu mSlidingMenu;

    /**
     * Optional; when null, the delayed hide still shows the drag layer but leaves sliding
     * unchanged.
     */
    public final void setSlidingMenuView(SlidingMenu mSlidingMenu) {
        this.mSlidingMenu = mSlidingMenu;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
