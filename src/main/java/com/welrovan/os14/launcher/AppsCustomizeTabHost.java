/*
 * Builds and restyles the app drawer around one AppsCustomizePagedView. onFinishInflate must run
 * first: it finds the child views and wires the header buttons and the menu. setup then hands the
 * launcher to the pane, loads the stored colour-bar pick into the static COLOR_BAR_CHOSEN, which
 * the pane's filter reads, and applies the background. Each menu pick builds an IconListPreference
 * on the spot and shows its dialog, and the change listener given to it handles the choice. While
 * the reveal animator runs, drawing is clipped to its growing circle.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.reveal.widget.RevealBackgroundView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;
import com.welrovan.os14.launcher.widget.SimpleSpinner;
import com.welrovan.theme.store.RippleView;

import java.util.ArrayList;

/**
 * The app drawer: a header with search, voice search, the colour-sort toggle, the sort dialog and
 * the menu (sort, layout, background); the colour bar of colour sort; and the apps
 * (AppsCustomizePagedView). Its background follows the drawer's background setting.
 */
public class AppsCustomizeTabHost extends FrameLayout implements SimpleSpinner.OnDropDownListener {
    /** The colour bar's pick: 0 all, 1 red, 2 yellow, 3 green, 4 blue, 5 purple, 6 black. */
    public static int COLOR_BAR_CHOSEN;
    /** The picked colour button's left edge on screen. */
    public static int centerX;
    /**
     * Each button's index equals its COLOR_BAR_CHOSEN code, from 0 all to 6 black, so setup can
     * map a stored code to its button.
     */
    private static final int[] COLOR_BUTTONS = {R.id.color_all, R.id.color_red, R.id.color_yellow,
            R.id.color_green, R.id.color_blue, R.id.color_purple, R.id.color_black};

    public final Context mContext;
    public View mContent;
    public RadioGroup mColorBar;
    public ImageView mColorSortView;
    public View mNavBar;
    /** The in-drawer keyboard search of the Creative builds; none in this build. */
    public AppsSearchKeyboardView mSearchKBView;
    public SimpleSpinner mMenuButton;
    public AppsCustomizePagedView mAppsCustomizePane;
    public RevealBackgroundView mRevealView;

    private final Path mRevealClip = new Path();
    /**
     * -1 means no reveal is running; dispatchDraw clips only while the radius is 0 or more.
     */
    private float mRevealRadius = -1;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /** Shows the drawer in a circle that grows from (x, y) until it covers the drawer. */
    Animator createRevealAnimator(int x, int y) {
        // The end radius is the distance to the farthest corner. In a 1080x1920 view touched at
        // (200, 1800), that is hypot(880, 1800), about 2003.6, so the circle just covers the whole
        // drawer.
        ValueAnimator reveal = ValueAnimator.ofFloat(0f,
                (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y)));
        reveal.addUpdateListener(animation -> {
            mRevealRadius = (Float) animation.getAnimatedValue();
            // The path is rebuilt on every frame, so it holds only the current circle.
            mRevealClip.reset();
            mRevealClip.addCircle(x, y, mRevealRadius, Path.Direction.CW);
            invalidate();
        });
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to -1 stops the clipping for later frames, even if the view later
                // grows past the last circle.
                mRevealRadius = -1;
                invalidate();
            }
        });
        return reveal;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mRevealRadius >= 0) {
            canvas.clipPath(mRevealClip);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setup and applyDrawerBackground use these fields, so they can run only after inflation
        // has finished.
        mContent = findViewById(R.id.apps_customize_content);
        mColorBar = findViewById(R.id.color_bar);
        mColorSortView = findViewById(R.id.color_sort_icon);
        mNavBar = findViewById(R.id.nav_bar);
        mMenuButton = findViewById(R.id.menu_button);
        mAppsCustomizePane = findViewById(R.id.apps_customize_pane_content);
        mRevealView = findViewById(R.id.reveal_background);

        ((RippleView) findViewById(R.id.search_button)).setOnRippleCompleteListener(new DrawerSearchClickListener(this));
        ((RippleView) findViewById(R.id.voice_button)).setOnRippleCompleteListener(new DrawerVoiceSearchClickListener(this));
        ((RippleView) findViewById(R.id.color_sort_button)).setOnRippleCompleteListener(new ColorSortClickListener(this));
        ((RippleView) findViewById(R.id.sort_button)).setOnRippleCompleteListener(new DrawerSortClickListener(this));
        ((RippleView) findViewById(R.id.menu_ripple)).setOnRippleCompleteListener(new DrawerMenuClickListener(this));

        // Each item's id is its index in drawer_menu_entries, and onDropDownItemClick switches on
        // it, so reordering the array changes which dialog each entry opens.
        String[] menu = getResources().getStringArray(R.array.drawer_menu_entries);
        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        for (int i = 0; i < menu.length; i++) {
            items.add(new SimpleDropDownAdapter.DropDownItem(i, menu[i]));
        }
        mMenuButton.setDropDownItems(items);
        mMenuButton.setOnDropDownListener(this);
    }

    void setup(Launcher launcher) {
        mAppsCustomizePane.setup(launcher);
        // The stored code is kept as is, unclamped; only the button choice below is clamped.
        COLOR_BAR_CHOSEN = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("color_guide_bar_chosen", 0);
        // Clamps the code into range: a stored 9 checks the black button (index 6), and a stored
        // -2 checks all (index 0).
        mColorBar.check(COLOR_BUTTONS[Math.max(0, Math.min(COLOR_BAR_CHOSEN, COLOR_BUTTONS.length - 1))]);
        // The listener is attached after the restoring check, so restoring the stored pick does
        // not fire it.
        mColorBar.setOnCheckedChangeListener(new ColorBarChangeListener(this, (RadioButton) findViewById(R.id.color_all),
                findViewById(R.id.color_red), findViewById(R.id.color_yellow), findViewById(R.id.color_green),
                findViewById(R.id.color_blue), findViewById(R.id.color_purple), findViewById(R.id.color_black)));
        applyDrawerBackground(launcher);
    }

    /** The drawer's colour for the background setting: Light, Dark, Custom, or the tint over the blurred wallpaper. */
    static int drawerColor(Context context) {
        // Any style other than these three names gets the light colour.
        switch (SettingData.getDrawerBgColorStyle(context)) {
            case "Dark":
                return context.getColor(R.color.drawer_bg_dark);
            case "Custom":
                return SettingData.getDrawerBgColor(context);
            case "Blur wallpaper":
                return context.getColor(R.color.drawer_bg_blur);
            default:
                return context.getColor(R.color.drawer_bg_light);
        }
    }

    /**
     * Takes the background setting: night mode (light labels) on a dark colour, the blurred
     * wallpaper behind the pages for "Blur wallpaper", and the colour-sort button and bar.
     */
    void applyDrawerBackground(Launcher launcher) {
        int color = drawerColor(mContext);
        // Alpha is forced to 255, so the colour is judged as if opaque. For example, mid grey
        // 0x808080 has a luminance of about 0.216, below 0.5, so night mode and light labels
        // apply.
        Launcher.DRAWER_NIGHT_MODE = ColorUtils.calculateLuminance(ColorUtils.setAlphaComponent(color, 255)) < 0.5;
        boolean blur = "Blur wallpaper".equals(SettingData.getDrawerBgColorStyle(mContext));
        // The blurred bitmap is used only when the provider and its bitmap both exist; otherwise
        // even "Blur wallpaper" falls back to a plain colour drawable.
        Bitmap wallpaper = blur && launcher.mBlurWallpaperProvider != null
                && launcher.mBlurWallpaperProvider.mBlurWallpaperBitmap != null ? launcher.getLauncherBlur(color) : null;
        mRevealView.setBackground(wallpaper != null ? new BitmapDrawable(getResources(), wallpaper) : new ColorDrawable(color));
        // The reveal view shows only with blur; otherwise the pages paint the colour themselves
        // (see setPageBackgroundsVisible below).
        mRevealView.setVisibility(blur ? VISIBLE : INVISIBLE);
        // The content is made transparent so that the layer behind it, the pages or the blur, is
        // what shows.
        mContent.setBackground(new ColorDrawable(0));
        // The header and the colour bar sit on the drawer's colour, like the pages.
        ((View) mNavBar.getParent()).setBackgroundColor(blur ? 0 : color);
        mColorBar.setBackgroundColor(blur ? 0 : color);
        // The same label colour that bindIcon uses for the drawer icons.
        int label = getResources().getColor(Launcher.DRAWER_NIGHT_MODE ? R.color.drawer_label_dark : R.color.drawer_label_light, null);
        setLabelColor(mNavBar, label);
        ((TextView) findViewById(R.id.color_all)).setTextColor(label);
        ((TextView) findViewById(R.id.color_black)).setTextColor(label);
        // The pages drop their colour under blur so the wallpaper shows through.
        mAppsCustomizePane.setPageBackgroundsVisible(!blur);
        // Rebuilds the icons so they take the new DRAWER_NIGHT_MODE label colour; this must come
        // after that flag is set above.
        mAppsCustomizePane.refreshAppsView();

        int sort = SettingData.getAppsSort(mContext);
        // The filter is cleared first so the "on" image keeps its own colours; only the "off"
        // image is tinted below.
        mColorSortView.clearColorFilter();
        mColorSortView.setImageResource(sort == 5 ? R.drawable.ic_color_sort_on : R.drawable.ic_color_sort_off);
        if (sort != 5) {
            // Night mode takes drawer_icon_night, the Light style takes the theme's primary
            // colour, and any other style takes drawer_icon_dark.
            int tint = Launcher.DRAWER_NIGHT_MODE ? getResources().getColor(R.color.drawer_icon_night, null)
                    : TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(mContext)) ? ThemeUtil.getColorPrimary(mContext)
                    : getResources().getColor(R.color.drawer_icon_dark, null);
            // -1 is opaque white as a colour int; in that case the theme's icon colour is used
            // instead.
            mColorSortView.setColorFilter(tint == -1 ? ThemeUtil.getIconColorPrimary(mContext) : tint, PorterDuff.Mode.MULTIPLY);
        }
        String model = SettingData.getLauncherModel(mContext);
        // The colour bar shows only with colour sort (5) in the N Style layout, and not for the
        // two excluded launcher models.
        mColorBar.setVisibility(sort == 5 && "N Style".equals(SettingData.getDrawerOrientation(mContext))
                && !model.equals("com.welrovan.os14.launcher.s10.plugin") && !model.equals("com.welrovan.os14.launcher.os.plugin") ? VISIBLE : GONE);
    }

    /**
     * Walks the whole subtree, so every TextView under the nav bar, buttons included, gets the
     * colour.
     */
    private static void setLabelColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setLabelColor(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }

    /** The menu: 0 sorts the apps, 1 picks the layout, 2 the background. */
    @Override
    public void onDropDownItemClick(SimpleDropDownAdapter.DropDownItem item) {
        // A new preference is made on each click, set up by the chosen case and shown only if an
        // id matched.
        IconListPreference preference = new IconListPreference(mContext);
        switch (item.id) {
            case 0:
                preference.setKey("pref_apps_sort_new_second");
                preference.setEntries(R.array.drawer_sort_entries_color);
                preference.setEntryValues(R.array.drawer_sort_values_color);
                // The current sort is written as a string to match the entry values of the dialog.
                preference.setValue(String.valueOf(SettingData.getAppsSort(mContext)));
                preference.setDialogTitle(R.string.drawer_sort_title);
                preference.setOnPreferenceChangeListener(new DrawerMenuSortChangeListener(this));
                break;
            case 1:
                preference.setKey("pref_drawer_slide_orientation");
                preference.setEntries(R.array.drawer_orientation_entries);
                // The entries double as values, so the stored value is the shown text, such as
                // "Horizontal" or "N Style", which is what the pane and applyDrawerBackground
                // compare against.
                preference.setEntryValues(R.array.drawer_orientation_entries);
                preference.setValue(SettingData.getDrawerOrientation(mContext));
                preference.setDialogTitle(R.string.drawer_orientation_title);
                preference.setOnPreferenceChangeListener(new DrawerOrientationChangeListener(this));
                break;
            case 2:
                String style = SettingData.getDrawerBgColorStyle(mContext);
                preference.setKey("pref_drawer_bg_color_style");
                preference.setEntries(R.array.drawer_bg_style_entries);
                preference.setEntryValues(R.array.drawer_bg_style_entries);
                preference.setValue(style);
                preference.setDialogTitle(R.string.drawer_bg_title);
                // The style from before the change is passed in, so the listener can compare the
                // old style with the new one.
                preference.setOnPreferenceChangeListener(new DrawerBgStyleChangeListener(this, style));
                break;
            default:
                // An unknown id returns without showing any dialog.
                return;
        }
        preference.showDialogSortAndStyle();
    }
}
