/*
 * Maps the quest module's seventeen layouts to their binding classes for Android data binding. A
 * view's tag string leads to a layout resource id through getLayoutId. getDataBinder turns that id
 * into a dense local code through layoutIdMap, then checks the tag and builds the matching
 * binding. convertBrIdToString maps binding-variable ids back to names. collectDependencies adds
 * the base adapters mapper and the presentation module's mapper, so layouts owned there are
 * resolved by those mappers.
 */
package com.garnodex.quest;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.quest.databinding.ActivityQuestBinding;
import com.garnodex.quest.databinding.FragmentPageBinding;
import com.garnodex.quest.databinding.FragmentQuestOptionsBinding;
import com.garnodex.quest.databinding.FragmentTableOfContentsBinding;
import com.garnodex.quest.databinding.ItemCheckboxAnswerBinding;
import com.garnodex.quest.databinding.ItemDateAnswerBinding;
import com.garnodex.quest.databinding.ItemDropDownBinding;
import com.garnodex.quest.databinding.ItemLongAnswerBinding;
import com.garnodex.quest.databinding.ViewButtonNextBinding;
import com.garnodex.quest.databinding.ViewErrorTextBinding;
import com.garnodex.quest.databinding.ViewPageSummaryBinding;
import com.garnodex.quest.databinding.ViewSubmitToProviderBinding;
import com.garnodex.quest.databinding.ItemPageSummaryBinding;
import com.garnodex.quest.databinding.ItemQuestOptionBinding;
import com.garnodex.quest.databinding.ItemRadioAnswerBinding;
import com.garnodex.quest.databinding.ItemShortAnswerBinding;
import com.garnodex.quest.databinding.QuestToolbarBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 17 with no gaps. Zero stays free because SparseIntArray.get returns
   * 0 for an absent key, and the switch in getDataBinder needs one case per code.
   */
  private static final int LAYOUT_ACTIVITYQUEST = 1;

  private static final int LAYOUT_FRAGMENTPAGE = 2;

  private static final int LAYOUT_FRAGMENTQUESTOPTIONS = 3;

  private static final int LAYOUT_FRAGMENTTABLEOFCONTENTS = 4;

  private static final int LAYOUT_ITEMCHECKBOXANSWER = 5;

  private static final int LAYOUT_ITEMDATEANSWER = 6;

  private static final int LAYOUT_ITEMDROPDOWN = 7;

  private static final int LAYOUT_ITEMLONGANSWER = 8;

  private static final int LAYOUT_ITEMPAGESUMMARY = 9;

  private static final int LAYOUT_ITEMQUESTOPTION = 10;

  private static final int LAYOUT_ITEMRADIOANSWER = 11;

  private static final int LAYOUT_ITEMSHORTANSWER = 12;

  private static final int LAYOUT_QUESTTOOLBAR = 13;

  private static final int LAYOUT_VIEWBUTTONNEXT = 14;

  private static final int LAYOUT_VIEWERRORTEXT = 15;

  private static final int LAYOUT_VIEWPAGESUMMARY = 16;

  private static final int LAYOUT_VIEWSUBMITTOPROVIDER = 17;

  /**
   * The keys are resource ids from LayoutIds and the values are the local codes above. The
   * capacity of 17 matches the number of puts in the static block.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(17);

  static {
    // A layout added here also needs a constant, a switch case and a tag entry in
    // InnerLayoutIdLookup, or it will resolve to null or to 0.
    layoutIdMap.put(LayoutIds.activityQuest, LAYOUT_ACTIVITYQUEST);
    layoutIdMap.put(LayoutIds.fragmentPage, LAYOUT_FRAGMENTPAGE);
    layoutIdMap.put(LayoutIds.fragmentQuestOptions, LAYOUT_FRAGMENTQUESTOPTIONS);
    layoutIdMap.put(LayoutIds.fragmentTableOfContents, LAYOUT_FRAGMENTTABLEOFCONTENTS);
    layoutIdMap.put(LayoutIds.itemCheckboxAnswer, LAYOUT_ITEMCHECKBOXANSWER);
    layoutIdMap.put(LayoutIds.itemDateAnswer, LAYOUT_ITEMDATEANSWER);
    layoutIdMap.put(LayoutIds.itemDropDown, LAYOUT_ITEMDROPDOWN);
    layoutIdMap.put(LayoutIds.itemLongAnswer, LAYOUT_ITEMLONGANSWER);
    layoutIdMap.put(LayoutIds.itemPageSummary, LAYOUT_ITEMPAGESUMMARY);
    layoutIdMap.put(LayoutIds.itemQuestOption, LAYOUT_ITEMQUESTOPTION);
    layoutIdMap.put(LayoutIds.itemRadioAnswer, LAYOUT_ITEMRADIOANSWER);
    layoutIdMap.put(LayoutIds.itemShortAnswer, LAYOUT_ITEMSHORTANSWER);
    layoutIdMap.put(LayoutIds.questToolbar, LAYOUT_QUESTTOOLBAR);
    layoutIdMap.put(LayoutIds.viewButtonNext, LAYOUT_VIEWBUTTONNEXT);
    layoutIdMap.put(LayoutIds.viewErrorText, LAYOUT_VIEWERRORTEXT);
    layoutIdMap.put(LayoutIds.viewPageSummary, LAYOUT_VIEWPAGESUMMARY);
    layoutIdMap.put(LayoutIds.viewSubmitToProvider, LAYOUT_VIEWSUBMITTOPROVIDER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The presentation mapper is listed so that its view_carousel_card layout resolves even though
    // this class has no case for it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garnodex.presentation.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, LayoutIds.itemDropDown gives 7, so the switch reaches LAYOUT_ITEMDROPDOWN and
    // expects the tag "layout/item_drop_down_0". An id not in the map gives 0 and returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A view of a known layout with no tag throws rather than returning null, so the caller
      // learns the view was not inflated from a bound layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYQUEST: {
          // Each case accepts only its own exact tag string. Any other tag for that layout throws
          // IllegalArgumentException with the tag received.
          if ("layout/activity_quest_0".equals(tag)) {
            return new ActivityQuestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quest is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGE: {
          if ("layout/fragment_page_0".equals(tag)) {
            return new FragmentPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUESTOPTIONS: {
          if ("layout/fragment_quest_options_0".equals(tag)) {
            return new FragmentQuestOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_quest_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABLEOFCONTENTS: {
          if ("layout/fragment_table_of_contents_0".equals(tag)) {
            return new FragmentTableOfContentsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_table_of_contents is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHECKBOXANSWER: {
          if ("layout/item_checkbox_answer_0".equals(tag)) {
            return new ItemCheckboxAnswerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_checkbox_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATEANSWER: {
          if ("layout/item_date_answer_0".equals(tag)) {
            return new ItemDateAnswerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_date_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDROPDOWN: {
          if ("layout/item_drop_down_0".equals(tag)) {
            return new ItemDropDownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_drop_down is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLONGANSWER: {
          if ("layout/item_long_answer_0".equals(tag)) {
            return new ItemLongAnswerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_long_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAGESUMMARY: {
          if ("layout/item_page_summary_0".equals(tag)) {
            return new ItemPageSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_page_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUESTOPTION: {
          if ("layout/item_quest_option_0".equals(tag)) {
            return new ItemQuestOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_quest_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRADIOANSWER: {
          if ("layout/item_radio_answer_0".equals(tag)) {
            return new ItemRadioAnswerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_radio_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHORTANSWER: {
          if ("layout/item_short_answer_0".equals(tag)) {
            return new ItemShortAnswerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_short_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTTOOLBAR: {
          if ("layout/quest_toolbar_0".equals(tag)) {
            return new QuestToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for quest_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBUTTONNEXT: {
          if ("layout/view_button_next_0".equals(tag)) {
            return new ViewButtonNextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_button_next is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWERRORTEXT: {
          if ("layout/view_error_text_0".equals(tag)) {
            return new ViewErrorTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_error_text is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPAGESUMMARY: {
          if ("layout/view_page_summary_0".equals(tag)) {
            return new ViewPageSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_page_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSUBMITTOPROVIDER: {
          if ("layout/view_submit_to_provider_0".equals(tag)) {
            return new ViewSubmitToProviderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_submit_to_provider is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids this mapper does not own, which leaves the lookup to the mappers from
    // collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before any tag is read, which also keeps view[0] from
    // failing.
    if(view == null || view.length == 0) {
      return null;
    }
    // For a known layout, only the first view's tag is checked. The method then returns null for
    // every layout here, so none of them is bound from several roots.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // A switch statement requires the BR fields to be compile-time constants. An id not listed
    // falls to the default and gives null.
    switch (localId) {
      case BR._all: return "_all";
      case BR.item: return "item";
      case BR.handler: return "handler";
      case BR.question: return "question";
      case BR.viewModel: return "viewModel";
      default: return null;
    }
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so an unknown tag is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holding the table in a nested class means it is built only the first time getLayoutId runs.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Each key is the tag checked in getDataBinder, and each value is the resource id that
      // layoutIdMap takes, so the two tables must agree entry for entry.
      sKeys.put("layout/activity_quest_0", LayoutIds.activityQuest);
      sKeys.put("layout/fragment_page_0", LayoutIds.fragmentPage);
      sKeys.put("layout/fragment_quest_options_0", LayoutIds.fragmentQuestOptions);
      sKeys.put("layout/fragment_table_of_contents_0", LayoutIds.fragmentTableOfContents);
      sKeys.put("layout/item_checkbox_answer_0", LayoutIds.itemCheckboxAnswer);
      sKeys.put("layout/item_date_answer_0", LayoutIds.itemDateAnswer);
      sKeys.put("layout/item_drop_down_0", LayoutIds.itemDropDown);
      sKeys.put("layout/item_long_answer_0", LayoutIds.itemLongAnswer);
      sKeys.put("layout/item_page_summary_0", LayoutIds.itemPageSummary);
      sKeys.put("layout/item_quest_option_0", LayoutIds.itemQuestOption);
      sKeys.put("layout/item_radio_answer_0", LayoutIds.itemRadioAnswer);
      sKeys.put("layout/item_short_answer_0", LayoutIds.itemShortAnswer);
      sKeys.put("layout/quest_toolbar_0", LayoutIds.questToolbar);
      sKeys.put("layout/view_button_next_0", LayoutIds.viewButtonNext);
      sKeys.put("layout/view_error_text_0", LayoutIds.viewErrorText);
      sKeys.put("layout/view_page_summary_0", LayoutIds.viewPageSummary);
      sKeys.put("layout/view_submit_to_provider_0", LayoutIds.viewSubmitToProvider);
    }
  }
}
