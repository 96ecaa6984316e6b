/*
 * Maps this module's four layouts to their generated binding classes and translates BR ids to
 * property names. getDataBinder converts a layout id to a local index from 1 to 4 through a
 * SparseIntArray. It requires the root view's tag to equal "layout/<name>_0" and then constructs
 * the binding. getLayoutId looks tags up the other way, and convertBrIdToString reads the
 * six-entry BR table. Lookup misses give null or 0, but a missing or mismatched tag on a known
 * layout throws.
 */
package com.garnodex.agreements;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.agreements.databinding.ActivityAgreementsBinding;
import com.garnodex.agreements.databinding.ConsentItemBinding;
import com.garnodex.agreements.databinding.FragmentAgreementDetailBinding;
import com.garnodex.agreements.databinding.FragmentConsentListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to this module's binding indices
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    // Numbering starts at 1 because a missing key reads back as 0, the "not this module" value
    // tested in getDataBinder.
    layoutIds.put(R.layout.activity_agreements, 1);
    layoutIds.put(R.layout.consent_item, 2);
    layoutIds.put(R.layout.fragment_agreement_detail, 3);
    layoutIds.put(R.layout.fragment_consent_list, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garnodex.presentation.DataBinderMapperImpl());
    return result;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For example, R.layout.consent_item gives 2, and any other id gives 0 and falls through to
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check runs before the switch, so an untagged view of a known layout always throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          // Only the exact tag is accepted. A view tagged for another layout, e.g.
          // "layout/consent_item_0" under case 1, raises IllegalArgumentException.
          if ("layout/activity_agreements_0".equals(tag)) {
            return new ActivityAgreementsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreements is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/consent_item_0".equals(tag)) {
            return new ConsentItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for consent_item is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/fragment_agreement_detail_0".equals(tag)) {
            return new FragmentAgreementDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_agreement_detail is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/fragment_consent_list_0".equals(tag)) {
            return new FragmentConsentListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_consent_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(DataBindingComponent component,
      View[] views, int layoutId) {
    // For arrays, only the first view's tag is checked, and no binding is ever built here, so the
    // result is null whenever nothing throws.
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
    // SparseArray.get yields null for any id outside the six registered below.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unregistered tags both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lazily initialized holder: the map is built on the first getLayoutId call that reaches it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_agreements_0", R.layout.activity_agreements);
      sKeys.put("layout/consent_item_0", R.layout.consent_item);
      sKeys.put("layout/fragment_agreement_detail_0", R.layout.fragment_agreement_detail);
      sKeys.put("layout/fragment_consent_list_0", R.layout.fragment_consent_list);
    }
  }

  private static class InnerBrLookup {
    /**
     * The capacity of 6 matches the entries put below; this holder is likewise initialized only on
     * first use by convertBrIdToString.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.agreement, "agreement");
      sKeys.put(BR.handler, "handler");
      sKeys.put(BR.consent, "consent");
      sKeys.put(BR.hidden, "hidden");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }
}
