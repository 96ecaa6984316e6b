/*
 * Maps this module's layout resource ids to their binding classes and maps binding variable ids to
 * their names. getDataBinder turns an inflated layout's resource id into a small local id through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against the one expected string
 * before building the binding. getLayoutId goes the other way, from such a tag string back to a
 * resource id. convertBrIdToString reads the variable-name table. The lookup tables are static and
 * filled once, the nested ones when first read.
 */
package com.garnodex.servicerequest;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.servicerequest.databinding.ActivityCaseDetailsBinding;
import com.garnodex.servicerequest.databinding.ActivityComposeRequestBinding;
import com.garnodex.servicerequest.databinding.DocumentHolderBinding;
import com.garnodex.servicerequest.databinding.FragmentCasesOverviewBinding;
import com.garnodex.servicerequest.databinding.FragmentClosedCasesBinding;
import com.garnodex.servicerequest.databinding.FragmentOpenCasesBinding;
import com.garnodex.servicerequest.databinding.ItemViewCaseBinding;
import com.garnodex.servicerequest.databinding.ItemViewHeaderBinding;
import com.garnodex.servicerequest.databinding.ItemViewMessageBinding;
import com.garnodex.servicerequest.databinding.LayoutDocumentUploadBinding;
import com.garnodex.servicerequest.databinding.LayoutSnapBinding;
import com.garnodex.servicerequest.databinding.ViewAddAttachmentsBinding;
import com.garnodex.servicerequest.databinding.ViewSelectPlanBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 so that 0, which SparseIntArray.get returns for a missing key, can stand
   * for a layout that does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYCASEDETAILS = 1;

  private static final int LAYOUT_ACTIVITYCOMPOSEREQUEST = 2;

  private static final int LAYOUT_DOCUMENTHOLDER = 3;

  private static final int LAYOUT_FRAGMENTCASESOVERVIEW = 4;

  private static final int LAYOUT_FRAGMENTCLOSEDCASES = 5;

  private static final int LAYOUT_FRAGMENTOPENCASES = 6;

  private static final int LAYOUT_ITEMVIEWCASE = 7;

  private static final int LAYOUT_ITEMVIEWHEADER = 8;

  private static final int LAYOUT_ITEMVIEWMESSAGE = 9;

  private static final int LAYOUT_LAYOUTDOCUMENTUPLOAD = 10;

  private static final int LAYOUT_LAYOUTSNAP = 11;

  private static final int LAYOUT_VIEWADDATTACHMENTS = 12;

  private static final int LAYOUT_VIEWSELECTPLAN = 13;

  /**
   * Keyed by R.layout resource id, valued by the local ids above; holds 13 entries, one per layout
   * this mapper can bind.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_case_details, LAYOUT_ACTIVITYCASEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_compose_request, LAYOUT_ACTIVITYCOMPOSEREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.document_holder, LAYOUT_DOCUMENTHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cases_overview, LAYOUT_FRAGMENTCASESOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_closed_cases, LAYOUT_FRAGMENTCLOSEDCASES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_cases, LAYOUT_FRAGMENTOPENCASES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_case, LAYOUT_ITEMVIEWCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_header, LAYOUT_ITEMVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_message, LAYOUT_ITEMVIEWMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_document_upload, LAYOUT_LAYOUTDOCUMENTUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_snap, LAYOUT_LAYOUTSNAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_add_attachments, LAYOUT_VIEWADDATTACHMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_select_plan, LAYOUT_VIEWSELECTPLAN);
  }

  /**
   * Returns a new list on each call naming two further mappers, the library's base adapters mapper
   * and the presentation module's mapper, so their layouts and variable ids are looked up as well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garnodex.presentation.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Resource ids this mapper does not know come back as 0, skip the whole switch and reach the
    // final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be matched to a binding, so this is
      // treated as an error rather than a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own tag string; for example R.layout.item_view_case gives local
      // id 7, and a tag of "layout/item_view_case_0" builds an ItemViewCaseBinding, while any
      // other tag throws IllegalArgumentException with the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCASEDETAILS: {
          if("layout/activity_case_details_0".equals(tag)) {
            return new ActivityCaseDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_case_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPOSEREQUEST: {
          if("layout/activity_compose_request_0".equals(tag)) {
            return new ActivityComposeRequestBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_compose_request is invalid. Received: " + tag);
        }
        case  LAYOUT_DOCUMENTHOLDER: {
          if("layout/document_holder_0".equals(tag)) {
            return new DocumentHolderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for document_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASESOVERVIEW: {
          if("layout/fragment_cases_overview_0".equals(tag)) {
            return new FragmentCasesOverviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cases_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOSEDCASES: {
          if("layout/fragment_closed_cases_0".equals(tag)) {
            return new FragmentClosedCasesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_closed_cases is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPENCASES: {
          if("layout/fragment_open_cases_0".equals(tag)) {
            return new FragmentOpenCasesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_open_cases is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWCASE: {
          if("layout/item_view_case_0".equals(tag)) {
            return new ItemViewCaseBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_case is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWHEADER: {
          if("layout/item_view_header_0".equals(tag)) {
            return new ItemViewHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWMESSAGE: {
          if("layout/item_view_message_0".equals(tag)) {
            return new ItemViewMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_message is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDOCUMENTUPLOAD: {
          if("layout/layout_document_upload_0".equals(tag)) {
            return new LayoutDocumentUploadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_document_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSNAP: {
          if("layout/layout_snap_0".equals(tag)) {
            return new LayoutSnapBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_snap is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWADDATTACHMENTS: {
          if("layout/view_add_attachments_0".equals(tag)) {
            return new ViewAddAttachmentsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_add_attachments is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSELECTPLAN: {
          if("layout/view_select_plan_0".equals(tag)) {
            return new ViewSelectPlanBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_select_plan is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return null at once, before any lookup, so views[0] below is always
    // present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; no case builds a binding from several root views, so a
      // known layout with a tag still ends at return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in the table, so unknown variable ids map to
    // null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Nested holder so the six-entry name table is filled only when convertBrIdToString first
   * touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.attachmentViewModel, "attachmentViewModel");
      sKeys.put(BR.handler, "handler");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.items, "items");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, so callers get one "not found" value.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // For example "layout/layout_snap_0" yields R.layout.layout_snap; the tag strings must match
    // the ones getDataBinder compares against.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keyed by the same tag strings getDataBinder expects, valued by resource id; filled on first
   * use of getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_case_details_0", R.layout.activity_case_details);
      sKeys.put("layout/activity_compose_request_0", R.layout.activity_compose_request);
      sKeys.put("layout/document_holder_0", R.layout.document_holder);
      sKeys.put("layout/fragment_cases_overview_0", R.layout.fragment_cases_overview);
      sKeys.put("layout/fragment_closed_cases_0", R.layout.fragment_closed_cases);
      sKeys.put("layout/fragment_open_cases_0", R.layout.fragment_open_cases);
      sKeys.put("layout/item_view_case_0", R.layout.item_view_case);
      sKeys.put("layout/item_view_header_0", R.layout.item_view_header);
      sKeys.put("layout/item_view_message_0", R.layout.item_view_message);
      sKeys.put("layout/layout_document_upload_0", R.layout.layout_document_upload);
      sKeys.put("layout/layout_snap_0", R.layout.layout_snap);
      sKeys.put("layout/view_add_attachments_0", R.layout.view_add_attachments);
      sKeys.put("layout/view_select_plan_0", R.layout.view_select_plan);
    }
  }
}
