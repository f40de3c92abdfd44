/*
 * Turns a layout id and its root view into the generated binding for that layout. The root view's
 * tag must read "layout/<name>_0", or an IllegalArgumentException is thrown. getLayoutId does the
 * reverse lookup, from a tag string to a layout id. Bindings built from an array of root views are
 * never produced here, and only BR id 0 has a name.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.LiveWallpaperBinding;

import com.welrovan.os14.launcher.databinding.PrimeGuideActivityBinding;
import com.welrovan.os14.launcher.databinding.PrimeGuideDialogLayoutBinding;
import com.welrovan.os14.launcher.databinding.ThemeIconShapeLayoutBinding;
import com.welrovan.os14.launcher.databinding.ThemeSelectItemLayoutBinding;
import com.welrovan.os14.launcher.databinding.ThemeSelectLayoutBinding;

/**
 * Maps the launcher's own layout ids to their bindings. Unknown ids return null so the other
 * modules' mappers can try.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The first case checks its tag inline, and the later cases go through checkTag. Either
        // way, a matching layout id with a wrong tag throws rather than falling through to the
        // next case.
        if (layoutId == R.layout.prime_guide_dialog_layout) {
            if (!"layout/prime_guide_dialog_layout_0".equals(view.getTag())) {
                throw new IllegalArgumentException("The tag for prime_guide_dialog_layout is invalid. Received: " + view.getTag());
            }
            return new PrimeGuideDialogLayoutBinding(view, component);
        }
        if (layoutId == R.layout.prime_guide_activity && checkTag(view, "prime_guide_activity")) {
            return new PrimeGuideActivityBinding(view, component);
        }
        if (layoutId == R.layout.theme_select_layout && checkTag(view, "theme_select_layout")) {
            return new ThemeSelectLayoutBinding(view, component);
        }
        if (layoutId == R.layout.theme_select_item_layout && checkTag(view, "theme_select_item_layout")) {
            return new ThemeSelectItemLayoutBinding(view, component);
        }
        if (layoutId == R.layout.theme_icon_shape_layout && checkTag(view, "theme_icon_shape_layout")) {
            return new ThemeIconShapeLayoutBinding(view, component);
        }
        if (layoutId == R.layout.fragment_live_wallpaper && checkTag(view, "fragment_live_wallpaper")) {
            return new LiveWallpaperBinding(view, component);
        }
        return null;
    }

    /**
     * Returns true only so the call can sit inside the && conditions; a mismatch throws instead of
     * returning false. For example, "theme_select_layout" requires the tag
     * "layout/theme_select_layout_0".
     */
    private static boolean checkTag(View view, String layout) {
        if (!("layout/" + layout + "_0").equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + view.getTag());
        }
        return true;
    }

    /**
     * Every layout with several root views gets null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag becomes "" because a switch on a null String throws a NullPointerException.
        // "" matches no case, so it returns 0, the same as any unknown tag.
        switch (tag == null ? "" : tag) {
            case "layout/prime_guide_dialog_layout_0":
                return R.layout.prime_guide_dialog_layout;
            case "layout/prime_guide_activity_0":
                return R.layout.prime_guide_activity;
            case "layout/theme_select_layout_0":
                return R.layout.theme_select_layout;
            case "layout/theme_select_item_layout_0":
                return R.layout.theme_select_item_layout;
            case "layout/theme_icon_shape_layout_0":
                return R.layout.theme_icon_shape_layout;
            case "layout/fragment_live_wallpaper_0":
                return R.layout.fragment_live_wallpaper;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 is the only one with a name; every other id yields null.
        return localId == 0 ? "_all" : null;
    }
}
