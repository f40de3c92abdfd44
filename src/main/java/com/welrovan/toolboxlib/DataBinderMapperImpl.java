/*
 * Resolves this library's seven data-binding layouts to their generated binding classes. layoutIds
 * turns a layout resource id into a local index from 1 to 7, and getDataBinder checks the root
 * view's tag against that layout's expected tag before building the binding. LayoutIdLookup maps
 * tags back to layout ids, and BrIdLookup holds the single binding-variable name.
 * collectDependencies adds the base adapters mapper so that its bindings are also resolved.
 */
package com.welrovan.toolboxlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.welrovan.toolboxlib.databinding.ToolboxActivityBinding;
import com.welrovan.toolboxlib.databinding.ToolboxItemBinding;
import com.welrovan.toolboxlib.databinding.ToolboxThemeItemBinding;
import com.welrovan.toolboxlib.databinding.ToolboxThemeLayoutBinding;
import com.welrovan.toolboxlib.databinding.ToolboxWallpaperItemBinding;
import com.welrovan.toolboxlib.databinding.ToolboxWallpaperLayoutBinding;
import com.welrovan.toolboxlib.databinding.ToolboxWeatherWidgetBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout resource id to a local index from 1 to 7. SparseIntArray.get returns 0 for
     * an unknown id, which is why callers test for a value greater than 0.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(7);

    static {
        layoutIds.put(R.layout.toolbox_item_view, 1);
        layoutIds.put(R.layout.toolbox_lib_activity_layout, 2);
        layoutIds.put(R.layout.toolbox_theme_item, 3);
        layoutIds.put(R.layout.toolbox_theme_layout, 4);
        layoutIds.put(R.layout.toolbox_wallpaper_item, 5);
        layoutIds.put(R.layout.toolbox_wallpaper_layout, 6);
        layoutIds.put(R.layout.toolbox_weather_ios14_widget_layout, 7);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout id that is not listed gives 0, so the method skips straight to
        // returning null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A bound layout's root carries a generated tag, so an untagged view cannot be matched
            // and fails loudly rather than returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For example, R.layout.toolbox_theme_item maps to 3, and only the tag
            // "layout/toolbox_theme_item_0" produces a ToolboxThemeItemBinding; any other tag
            // throws IllegalArgumentException.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/toolbox_item_view_0".equals(tag)) {
                        return new ToolboxItemBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for toolbox_item_view is invalid. Received: " + tag);
                case 2:
                    if ("layout/toolbox_lib_activity_layout_0".equals(tag)) {
                        return new ToolboxActivityBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for toolbox_lib_activity_layout is invalid. Received: " + tag);
                case 3:
                    if ("layout/toolbox_theme_item_0".equals(tag)) {
                        return new ToolboxThemeItemBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for toolbox_theme_item is invalid. Received: " + tag);
                case 4:
                    if ("layout/toolbox_theme_layout_0".equals(tag)) {
                        return new ToolboxThemeLayoutBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for toolbox_theme_layout is invalid. Received: " + tag);
                case 5:
                    if ("layout/toolbox_wallpaper_item_0".equals(tag)) {
                        return new ToolboxWallpaperItemBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for toolbox_wallpaper_item is invalid. Received: " + tag);
                case 6:
                    if ("layout/toolbox_wallpaper_layout_0".equals(tag)) {
                        return new ToolboxWallpaperLayoutBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for toolbox_wallpaper_layout is invalid. Received: " + tag);
                case 7:
                    if ("layout/toolbox_weather_ios14_widget_layout_0".equals(tag)) {
                        return new ToolboxWeatherWidgetBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for toolbox_weather_ios14_widget_layout is invalid. Received: " + tag);
                default:
                    break;
            }
        }
        // Null means this mapper does not handle the layout id.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Returns null when the layout is unknown, the array is null or empty, or the first view
        // has a tag. It throws only for a known layout whose first view lacks a tag.
        if (localizedLayoutId <= 0 || views == null || views.length == 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag and an unknown tag both yield 0, meaning no layout.
        if (tag == null) {
            return 0;
        }
        // Holds the same tags that getDataBinder checks, mapped back to their layout ids.
        Integer tmpVal = LayoutIdLookup.tagToLayoutId.get(tag);
        if (tmpVal == null) {
            return 0;
        }
        return tmpVal;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Only id 0 is registered, giving "_all"; SparseArray.get returns null for any other id.
        return (String) BrIdLookup.brIdNames.get(localId);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The base adapters mapper is listed so that lookups also cover layouts and ids this
        // mapper does not know.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * As a nested holder, its table is built on first use, when the JVM initializes the class.
     */
    private static final class BrIdLookup {
        static final SparseArray<String> brIdNames = new SparseArray<>(1);

        static {
            brIdNames.put(0, "_all");
        }
    }

    /**
     * Built on first getLayoutId call, through the same holder-class initialization.
     */
    private static final class LayoutIdLookup {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(7);

        static {
            tagToLayoutId.put("layout/toolbox_item_view_0", Integer.valueOf(R.layout.toolbox_item_view));
            tagToLayoutId.put("layout/toolbox_lib_activity_layout_0", Integer.valueOf(R.layout.toolbox_lib_activity_layout));
            tagToLayoutId.put("layout/toolbox_theme_item_0", Integer.valueOf(R.layout.toolbox_theme_item));
            tagToLayoutId.put("layout/toolbox_theme_layout_0", Integer.valueOf(R.layout.toolbox_theme_layout));
            tagToLayoutId.put("layout/toolbox_wallpaper_item_0", Integer.valueOf(R.layout.toolbox_wallpaper_item));
            tagToLayoutId.put("layout/toolbox_wallpaper_layout_0", Integer.valueOf(R.layout.toolbox_wallpaper_layout));
            tagToLayoutId.put("layout/toolbox_weather_ios14_widget_layout_0", Integer.valueOf(R.layout.toolbox_weather_ios14_widget_layout));
        }
    }
}
