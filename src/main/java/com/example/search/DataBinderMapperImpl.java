/*
 * Maps layout resources to their generated binding classes. A layout id is first turned into a
 * small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then match that
 * layout's "layout/<name>_0" string before the binding is built, and unknown layouts give null.
 * getLayoutId does the reverse lookup from tag to layout id, and collectDependencies adds the base
 * adapters mapper alongside this one.
 */
package com.example.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.CardManagerBindingImpl;
import databinding.HotWordBindingImpl;
import databinding.RecentAppsBindingImpl;
import databinding.SearchBindingImpl;
import databinding.TaboolaNewsLayoutBindingImpl;
import databinding.TopSitesBindingImpl;

public class DataBinderMapperImpl extends  DataBinderMapper{
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 here
   * means the layout is not one of this module's.
   */
  private static final int LAYOUT_CARDMANAGER = 1;
  private static final int LAYOUT_HOTWORD = 2;
  private static final int LAYOUT_RECENTAPPS = 3;
  private static final int LAYOUT_SEARCH = 4;
  private static final int LAYOUT_TABOOLANEWSLAYOUT = 5;
  private static final int LAYOUT_TOPSITES = 6;
  /**
   * Sized for the six layouts put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.search.R.layout.card_manager, LAYOUT_CARDMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.search.R.layout.hot_word, LAYOUT_HOTWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.search.R.layout.recent_apps, LAYOUT_RECENTAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.search.R.layout.search, LAYOUT_SEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.search.R.layout.taboola_news_layout, LAYOUT_TABOOLANEWSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.search.R.layout.top_sites, LAYOUT_TOPSITES);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a foreign layout id this is 0, so the > 0 test fails and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag throws at once; a non-null but wrong tag throws IllegalArgumentException in the
      // matching case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CARDMANAGER: {
          // For layout card_manager, the tag "layout/card_manager_0" builds
          // CardManagerBindingImpl; any other tag, such as another layout's, throws.
          if ("layout/card_manager_0".equals(tag)) {
            return new CardManagerBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for card_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTWORD: {
          if ("layout/hot_word_0".equals(tag)) {
            return new HotWordBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for hot_word is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTAPPS: {
          if ("layout/recent_apps_0".equals(tag)) {
            return new RecentAppsBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for recent_apps is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCH: {
          if ("layout/search_0".equals(tag)) {
            return new SearchBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for search is invalid. Received: " + tag);
        }
        case  LAYOUT_TABOOLANEWSLAYOUT: {
          if ("layout/taboola_news_layout_0".equals(tag)) {
            return new TaboolaNewsLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for taboola_news_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPSITES: {
          if ("layout/top_sites_0".equals(tag)) {
            return new TopSitesBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for top_sites is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for every layout this method still returns null
      // after the check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0, the same value that marks an absent layout elsewhere.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single dependency added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that getDataBinder
     * compares against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/card_manager_0", com.example.search.R.layout.card_manager);
      sKeys.put("layout/hot_word_0", com.example.search.R.layout.hot_word);
      sKeys.put("layout/recent_apps_0", com.example.search.R.layout.recent_apps);
      sKeys.put("layout/search_0", com.example.search.R.layout.search);
      sKeys.put("layout/taboola_news_layout_0", com.example.search.R.layout.taboola_news_layout);
      sKeys.put("layout/top_sites_0", com.example.search.R.layout.top_sites);
    }
  }
}
