/*
 * Resolves this module's five layouts to their generated binding classes. A layout id becomes a
 * local index from 1 to 5 through the SparseIntArray. getDataBinder then checks the root view's
 * tag against the expected "layout/<name>_0" string and builds the matching binding. getLayoutId
 * runs the reverse lookup from tag to layout id. Layouts and tags not listed here give null or 0
 * rather than an error.
 */
package com.garnodex.account;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.account.databinding.FragmentPlanDetailsBinding;
import com.garnodex.account.databinding.FragmentPlansBinding;
import com.garnodex.account.databinding.ItemPlanDetailsBinding;
import com.garnodex.account.databinding.PlanItemBinding;
import com.garnodex.account.databinding.ViewNoSubscriptionBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to this module's binding indices
  private static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean a
    // layout this mapper does not own.
    layoutIds.put(com.garnodex.account.R.layout.fragment_plan_details, 1);
    layoutIds.put(com.garnodex.account.R.layout.fragment_plans, 2);
    layoutIds.put(com.garnodex.account.R.layout.item_plan_details, 3);
    layoutIds.put(com.garnodex.account.R.layout.plan_item, 4);
    layoutIds.put(com.garnodex.account.R.layout.view_no_subscription, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Fresh dependency instances are built on each call, and the list is sized for exactly these
    // two.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garnodex.presentation.DataBinderMapperImpl());
    return result;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For example, R.layout.plan_item gives 4, while any unregistered layout id gives 0, which
    // skips the switch and ends at the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout must carry a tag; without one this throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          // Each case accepts only its own tag. Here, for index 1, a tag such as
          // "layout/fragment_plans_0" throws IllegalArgumentException rather than binding the
          // wrong class.
          if ("layout/fragment_plan_details_0".equals(tag)) {
            return new FragmentPlanDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan_details is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/fragment_plans_0".equals(tag)) {
            return new FragmentPlansBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plans is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/item_plan_details_0".equals(tag)) {
            return new ItemPlanDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_details is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/plan_item_0".equals(tag)) {
            return new PlanItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for plan_item is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/view_no_subscription_0".equals(tag)) {
            return new ViewNoSubscriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_no_subscription is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(DataBindingComponent component,
      View[] views, int layoutId) {
    // This multi-view overload builds no binding. It returns null for a null or empty array,
    // throws if the first view of a known layout has no tag, and otherwise still returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR ids are registered here, so every id maps to null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, matching the no-entry value used by layoutIds.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class: the JVM initializes it, and so fills sKeys, only when getLayoutId first reads
   * the map.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/fragment_plan_details_0", com.garnodex.account.R.layout.fragment_plan_details);
      sKeys.put("layout/fragment_plans_0", com.garnodex.account.R.layout.fragment_plans);
      sKeys.put("layout/item_plan_details_0", com.garnodex.account.R.layout.item_plan_details);
      sKeys.put("layout/plan_item_0", com.garnodex.account.R.layout.plan_item);
      sKeys.put("layout/view_no_subscription_0", com.garnodex.account.R.layout.view_no_subscription);
    }
  }
}
