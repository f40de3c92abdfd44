/*
 * Maps the two ad layouts of this module to their binding classes for androidx data binding. A
 * layout resource id is first turned into a small internal constant. The root view's tag is then
 * checked against the exact tag string for that layout before the binding is built. getLayoutId
 * does the reverse, from tag to resource id, and collectDependencies adds the base adapters
 * mapper.
 */
package com.ads.config;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.GntAdNativeLayoutBinding;
import binding.GntMediumTemplateViewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_GNTADNATIVELAYOUT = 1;

  private static final int LAYOUT_GNTMEDIUMTEMPLATEVIEW = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, so 0 means the layout does not belong to this
   * module; the internal constants therefore start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gnt_ad_native_layout, LAYOUT_GNTADNATIVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gnt_medium_template_view, LAYOUT_GNTMEDIUMTEMPLATEVIEW);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.gnt_medium_template_view maps to 2, which selects the medium template case
    // below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with an exception instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GNTADNATIVELAYOUT: {
          // The tag must match exactly, including the "_0" suffix; any other tag throws
          // IllegalArgumentException.
          if("layout/gnt_ad_native_layout_0".equals(tag)) {
            return new GntAdNativeLayoutBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GNTMEDIUMTEMPLATEVIEW: {
          if("layout/gnt_medium_template_view_0".equals(tag)) {
            return new GntMediumTemplateViewBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
        }
      }
    }
    // Unknown layout ids fall through to null here.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for a null or empty array before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag decides which binding is built; the whole array is then
      // passed on.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GNTADNATIVELAYOUT: {
          if("layout/gnt_ad_native_layout_0".equals(tag)) {
            return new GntAdNativeLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GNTMEDIUMTEMPLATEVIEW: {
          if("layout/gnt_medium_template_view_0".equals(tag)) {
            return new GntMediumTemplateViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Only id 0, "_all", is registered, so SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper as a dependency so its bindings can be looked up as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/gnt_ad_native_layout_0", R.layout.gnt_ad_native_layout);
      sKeys.put("layout/gnt_medium_template_view_0", R.layout.gnt_medium_template_view);
    }
  }
}
