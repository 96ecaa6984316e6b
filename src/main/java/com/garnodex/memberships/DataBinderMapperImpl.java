/*
 * Turns an inflated view into its binding class. getDataBinder maps the layout resource id to a
 * local constant through layoutIdMap, checks that the root view's tag names the same layout, and
 * builds the matching binding. getLayoutId works the other way, from tag string to layout id, and
 * convertBrIdToString gives the name of a BR id. collectDependencies adds the library's base
 * adapters mapper, so lookups also reach bindings known to that mapper.
 */
package com.garnodex.memberships;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.memberships.databinding.ActivityAddFamilyMemberBinding;
import com.garnodex.memberships.databinding.FamilyMemberItemBinding;
import com.garnodex.memberships.databinding.FamilyMembersFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Mapper for this module's bound layouts; layout ids it does not know give null. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * only mean an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYADDFAMILYMEMBER = 1;
  private static final int LAYOUT_FAMILYMEMBERITEM = 2;
  private static final int LAYOUT_FAMILYMEMBERS = 3;

  private static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(R.layout.activity_add_family_member, LAYOUT_ACTIVITYADDFAMILYMEMBER);
    layoutIdMap.put(R.layout.family_member_item, LAYOUT_FAMILYMEMBERITEM);
    layoutIdMap.put(R.layout.family_members, LAYOUT_FAMILYMEMBERS);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, skips the switch and ends in the null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the layout name plus a suffix, e.g. layout/family_members_0. A view from
      // another layout under a known id throws instead of getting the wrong binding.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDFAMILYMEMBER: {
          if ("layout/activity_add_family_member_0".equals(tag)) {
            return new ActivityAddFamilyMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_family_member is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYMEMBERITEM: {
          if ("layout/family_member_item_0".equals(tag)) {
            return new FamilyMemberItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for family_member_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYMEMBERS: {
          if ("layout/family_members_0".equals(tag)) {
            return new FamilyMembersFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for family_members is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // The multi-root form builds nothing for this module's layouts. It only checks that a known
    // layout's first root has a tag, and otherwise returns null.
    if(view == null || view.length == 0) {
      return null;
    }
    if(layoutIdMap.get(layoutId) > 0 && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not listed in InnerBrLookup.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // 0 for an unknown tag, the same value layoutIdMap uses for an absent key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Separate holder classes, so the JVM fills each table only when it is first used.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_add_family_member_0", R.layout.activity_add_family_member);
      sKeys.put("layout/family_member_item_0", R.layout.family_member_item);
      sKeys.put("layout/family_members_0", R.layout.family_members);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.id, "id");
      sKeys.put(BR.name, "name");
      sKeys.put(BR.relation, "relation");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }
}
