/*
 * Resolves the view_carousel_card layout to its binding class for Android data binding.
 * getLayoutId turns a root view's tag string into the layout resource id, getDataBinder turns that
 * id plus a tagged view into a ViewCarouselCardBinding, and convertBrIdToString turns
 * binding-variable ids back into names. Both lookup tables are static and filled once when their
 * classes load. collectDependencies hands back the library's base adapters mapper so its bindings
 * are also found.
 */
package com.garnodex.presentation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.presentation.databinding.ViewCarouselCardBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean an unknown layout.
   */
  private static final int LAYOUT_VIEWCAROUSELCARD = 1;

  private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(LayoutIds.viewCarouselCard, LAYOUT_VIEWCAROUSELCARD);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId this mapper does not own yields 0, which skips the block and returns null so
    // another mapper can handle it.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWCAROUSELCARD: {
          // The tag must match exactly. A known layout with any other tag throws instead of
          // falling through to null.
          if ("layout/view_carousel_card_0".equals(tag)) {
            return new ViewCarouselCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_carousel_card is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Even for the known layout, this array variant only checks that the first view has a tag
      // and then returns null, since no layout here is bound from several roots.
      Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An unregistered id gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag returns 0 rather than null, so callers get a plain int in every case.
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/view_carousel_card_0", LayoutIds.viewCarouselCard);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.body, "body");
      sKeys.put(BR.handler, "handler");
      sKeys.put(BR.title, "title");
    }
  }
}
