package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.palette.graphics.Palette;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AutoChangeColorUtil;

/**
 * A card of the sidebar page, which lies over the wallpaper. Its text is dark on a very light
 * wallpaper and white otherwise, like the home screen's labels.
 */
public abstract class BlurConstraintLayoutWidget extends ConstraintLayout {

    public BlurConstraintLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getWidgetTextColor() {
        Palette palette = AutoChangeColorUtil.mWallpaperPalette;
        return getResources().getColor(palette != null && AutoChangeColorUtil.isSuperLight(palette)
                ? R.color.label_color_on_light_wallpaper : R.color.label_color_on_dark_wallpaper);
    }

    /** Fills the card with its current content. */
    public abstract void updateContent();

    /** Called when the sidebar opens, or when the colours changed. */
    public void refresh(boolean colorChanged) {
        updateContent();
        invalidate();
    }
}
