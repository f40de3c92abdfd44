/*
 * Maps layout resource ids and root-view tags to binding objects for 25 layouts. getDataBinder
 * looks the layout id up in layoutIds to get an index from 1 to 25. It then checks that the root
 * view carries the matching tag string and constructs that binding. getLayoutId runs the reverse
 * path, from tag to layout id, through InnerLayoutIdLookup. Both tables list the same 25 ids in
 * the same order, so a layout added to one needs an entry in the other and a case in the switch.
 * collectDependencies supplies four further mappers, and convertBrIdToString resolves the four
 * property ids in InnerBrLookup.
 */
package com.welrovan.theme;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.DetailTitleBarLayoutBinding;
import databinding.IconShapeItemBinding;
import databinding.LayoutWallpaperNewDetailActivityBinding;
import databinding.LayoutWpDetailFragmentBinding;
import databinding.LayoutWpPreviewItemBinding;
import databinding.LiveWallpaperTabActivityBinding;
import databinding.MineTabActivityBinding;
import databinding.PlayWallpaperActivityBinding;
import databinding.SetWallpaperActivityBinding;
import databinding.SimpleStoreLayoutBinding;
import databinding.ThemeDetailLayoutBinding;
import databinding.ThemeFeedViewBinding;
import databinding.ThemeLatestViewItemBinding;
import databinding.ThemeLibSearchLayoutBinding;
import databinding.ThemeMoreItemBinding;
import databinding.ThemePreItemBinding;
import databinding.ThemePreviewConfigLayoutBinding;
import databinding.ThemePreviewItemBinding;
import databinding.ThemePreviewLayoutBinding;
import databinding.ThemeTabActivityBinding;
import databinding.WallpaperCategoryViewBinding;
import databinding.WallpaperEachCategoryActivityBinding;
import databinding.WallpaperFeedItemViewBinding;
import databinding.WallpaperLatestViewListBinding;
import databinding.WallpaperPreviewBottomBarLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every lookup reads static tables that are filled once, during class
 * initialization.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // maps layout resource ids to the internal binding index used below
  private static final SparseIntArray layoutIds;

  static {
    // The initial capacity equals the 25 entries put below; each value is a case number of the
    // switch in getDataBinder.
    layoutIds = new SparseIntArray(25);
    // Example: id 2131493044 maps to index 1, which selects the detail_title_bar_layout case.
    layoutIds.put(2131493044, 1);
    layoutIds.put(2131493138, 2);
    layoutIds.put(2131493161, 3);
    layoutIds.put(2131493162, 4);
    layoutIds.put(2131493163, 5);
    layoutIds.put(2131493191, 6);
    layoutIds.put(2131493235, 7);
    layoutIds.put(2131493325, 8);
    layoutIds.put(2131493433, 9);
    layoutIds.put(2131493448, 10);
    layoutIds.put(2131493490, 11);
    layoutIds.put(2131493495, 12);
    layoutIds.put(2131493498, 13);
    layoutIds.put(2131493499, 14);
    layoutIds.put(2131493503, 15);
    layoutIds.put(2131493504, 16);
    layoutIds.put(2131493505, 17);
    layoutIds.put(2131493506, 18);
    layoutIds.put(2131493507, 19);
    layoutIds.put(2131493512, 20);
    layoutIds.put(2131493536, 21);
    layoutIds.put(2131493542, 22);
    layoutIds.put(2131493544, 23);
    layoutIds.put(2131493549, 24);
    layoutIds.put(2131493561, 25);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ads.config.DataBinderMapperImpl());
    result.add(new com.extra.iconshape.DataBinderMapperImpl());
    result.add(new com.tortadex.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and indices start at 1, so 0 means the
    // layout is unknown and control falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked only for known layouts: an untagged root of a known layout throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts only the one tag string ending in _0; any other tag throws
          // IllegalArgumentException naming the layout and the tag received.
          if ("layout/detail_title_bar_layout_0".equals(tag)) {
            return new DetailTitleBarLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for detail_title_bar_layout is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/icon_shape_item_0".equals(tag)) {
            return new IconShapeItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for icon_shape_item is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/layout_wallpaper_new_detail_activity_0".equals(tag)) {
            return new LayoutWallpaperNewDetailActivityBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_wallpaper_new_detail_activity is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/layout_wp_detail_fragment_0".equals(tag)) {
            return new LayoutWpDetailFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_wp_detail_fragment is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/layout_wp_preview_item_0".equals(tag)) {
            // This binding's constructor takes a View array, so the single view is wrapped in a
            // one-element array, matching the array overload below.
            return new LayoutWpPreviewItemBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_wp_preview_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/live_wallpaper_tab_activity_0".equals(tag)) {
            return new LiveWallpaperTabActivityBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for live_wallpaper_tab_activity is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/mine_tab_activity_0".equals(tag)) {
            return new MineTabActivityBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for mine_tab_activity is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/play_wallpaper_activity_0".equals(tag)) {
            return new PlayWallpaperActivityBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for play_wallpaper_activity is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/set_wallpaper_activity_0".equals(tag)) {
            return new SetWallpaperActivityBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for set_wallpaper_activity is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/simple_store_layout_0".equals(tag)) {
            return new SimpleStoreLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for simple_store_layout is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/theme_detail_layout_0".equals(tag)) {
            return new ThemeDetailLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_detail_layout is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/theme_feed_view_0".equals(tag)) {
            return new ThemeFeedViewBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_feed_view is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/theme_latest_view_item_0".equals(tag)) {
            return new ThemeLatestViewItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_latest_view_item is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/theme_lib_search_layout_0".equals(tag)) {
            return new ThemeLibSearchLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_lib_search_layout is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/theme_more_item_0".equals(tag)) {
            return new ThemeMoreItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_more_item is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/theme_pre_item_0".equals(tag)) {
            return new ThemePreItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_pre_item is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/theme_preview_config_layout_0".equals(tag)) {
            return new ThemePreviewConfigLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_preview_config_layout is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/theme_preview_item_0".equals(tag)) {
            return new ThemePreviewItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_preview_item is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/theme_preview_layout_0".equals(tag)) {
            return new ThemePreviewLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_preview_layout is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/theme_tab_activity_0".equals(tag)) {
            return new ThemeTabActivityBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_tab_activity is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/wallpaper_category_view_0".equals(tag)) {
            return new WallpaperCategoryViewBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_category_view is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/wallpaper_each_category_activity_0".equals(tag)) {
            return new WallpaperEachCategoryActivityBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_each_category_activity is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/wallpaper_feed_item_view_0".equals(tag)) {
            return new WallpaperFeedItemViewBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_feed_item_view is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/wallpaper_latest_view_list_0".equals(tag)) {
            return new WallpaperLatestViewListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_latest_view_list is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/wallpaper_preview_bottom_bar_layout_0".equals(tag)) {
            return new WallpaperPreviewBottomBarLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_preview_bottom_bar_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from layoutIds; every known id either returns a binding or
    // throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the whole array is then passed to the binding
      // constructor as given.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only index 5 has a case here. Any other known id with a tag finds no case and returns
      // null, while the single-view overload would bind or throw for it.
      switch(localizedLayoutId) {
        case  5: {
          if ("layout/layout_wp_preview_item_0".equals(tag)) {
            return new LayoutWpPreviewItemBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_wp_preview_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag yields 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/theme_feed_view_0" yields 2131493495, which layoutIds maps to case 12.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps a missing key from being unboxed, which would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 to 3, so callers receive null for
    // unknown ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A nested holder: its table is built only when first accessed, on the first convertBrIdToString
   * call.
   */
  private static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "icon_shape");
      sKeys.put(2, "live_wallpaper");
      sKeys.put(3, "pic_motion");
    }
  }

  /**
   * Initialized on the first getLayoutId call with a non-null tag.
   */
  private static final class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings tested in the switch cases, and values are the keys of
     * layoutIds, so this table inverts that path.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // Entries appear in the same order as in layoutIds; keep the two lists paired when adding a
      // layout.
      sKeys.put("layout/detail_title_bar_layout_0", 2131493044);
      sKeys.put("layout/icon_shape_item_0", 2131493138);
      sKeys.put("layout/layout_wallpaper_new_detail_activity_0", 2131493161);
      sKeys.put("layout/layout_wp_detail_fragment_0", 2131493162);
      sKeys.put("layout/layout_wp_preview_item_0", 2131493163);
      sKeys.put("layout/live_wallpaper_tab_activity_0", 2131493191);
      sKeys.put("layout/mine_tab_activity_0", 2131493235);
      sKeys.put("layout/play_wallpaper_activity_0", 2131493325);
      sKeys.put("layout/set_wallpaper_activity_0", 2131493433);
      sKeys.put("layout/simple_store_layout_0", 2131493448);
      sKeys.put("layout/theme_detail_layout_0", 2131493490);
      sKeys.put("layout/theme_feed_view_0", 2131493495);
      sKeys.put("layout/theme_latest_view_item_0", 2131493498);
      sKeys.put("layout/theme_lib_search_layout_0", 2131493499);
      sKeys.put("layout/theme_more_item_0", 2131493503);
      sKeys.put("layout/theme_pre_item_0", 2131493504);
      sKeys.put("layout/theme_preview_config_layout_0", 2131493505);
      sKeys.put("layout/theme_preview_item_0", 2131493506);
      sKeys.put("layout/theme_preview_layout_0", 2131493507);
      sKeys.put("layout/theme_tab_activity_0", 2131493512);
      sKeys.put("layout/wallpaper_category_view_0", 2131493536);
      sKeys.put("layout/wallpaper_each_category_activity_0", 2131493542);
      sKeys.put("layout/wallpaper_feed_item_view_0", 2131493544);
      sKeys.put("layout/wallpaper_latest_view_list_0", 2131493549);
      sKeys.put("layout/wallpaper_preview_bottom_bar_layout_0", 2131493561);
    }
  }
}
