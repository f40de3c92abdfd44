package com.welrovan.os14.launcher.util;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

/**
 * Tells from the wallpaper's palette whether the wallpaper is very light or very dark, so that the
 * labels and indicators can take a colour that stays readable on it.
 */
public final class AutoChangeColorUtil {
    public static Palette mWallpaperPalette;

    private AutoChangeColorUtil() {
    }

    private static double luminance(Palette palette) {
        Palette.Swatch swatch = palette.getDominantSwatch();
        return swatch == null ? 0.5 : ColorUtils.calculateLuminance(swatch.getRgb());
    }

    public static boolean isSuperLight(Palette palette) {
        return luminance(palette) > 0.7;
    }

    public static boolean isSuperDark(Palette palette) {
        return luminance(palette) < 0.2;
    }
}
