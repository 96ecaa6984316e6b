/*
 * Maps the core library's eighteen layouts to their binding classes and pulls in the feature
 * modules' mappers. getDataBinder turns a layout resource id into a local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then requires the root view's tag to read "layout/<name>_0" and
 * builds the matching binding. getLayoutId goes back from such a tag to the resource id through
 * CoreLayoutTagMap. The two tables must list the same layouts; if they drift, getLayoutId can
 * return an id that getDataBinder answers with null. collectDependencies returns ten further
 * mappers, the chatbot one among them.
 */
package com.garnodex.core.library;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.core.library.databinding.ActivityHubBinding;
import com.garnodex.core.library.databinding.CoreSettingsContractAgreementBinding;
import com.garnodex.core.library.databinding.FragmentAboutMyPhoneBinding;
import com.garnodex.core.library.databinding.FragmentCallProviderBinding;
import com.garnodex.core.library.databinding.FragmentContactUsBinding;
import com.garnodex.core.library.databinding.FragmentCoreAccountBinding;
import com.garnodex.core.library.databinding.FragmentCoreHomeBinding;
import com.garnodex.core.library.databinding.FragmentCoreSettingsBinding;
import com.garnodex.core.library.databinding.FragmentFormsBinding;
import com.garnodex.core.library.databinding.FragmentMemberNumberBinding;
import com.garnodex.core.library.databinding.FragmentPaywallBinding;
import com.garnodex.core.library.databinding.ItemCallProviderBinding;
import com.garnodex.core.library.databinding.ItemHomeLayoutBinding;
import com.garnodex.core.library.databinding.NotificationReferralViewBinding;
import com.garnodex.core.library.databinding.TextLabelLayoutBinding;
import com.garnodex.core.library.databinding.ViewMemberNumberRowBinding;
import com.garnodex.core.library.databinding.ViewSettingsRowBinding;
import com.garnodex.core.library.databinding.WebViewActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices run from 1 to 18 in alphabetical order of layout name. Index 0 is left out because
   * SparseIntArray.get returns 0 for an absent key, which is how an unowned layout is detected.
   */
  private static final int LAYOUT_ACTIVITYHUB = 1;

  private static final int LAYOUT_CORESETTINGSCONTRACTAGREEMENT = 2;

  private static final int LAYOUT_FRAGMENTABOUTMYPHONE = 3;

  private static final int LAYOUT_FRAGMENTCALLPROVIDER = 4;

  private static final int LAYOUT_FRAGMENTCONTACTUS = 5;

  private static final int LAYOUT_FRAGMENTCOREACCOUNT = 6;

  private static final int LAYOUT_FRAGMENTCOREHOME = 7;

  private static final int LAYOUT_FRAGMENTCORESETTINGS = 8;

  private static final int LAYOUT_FRAGMENTFORMS = 9;

  private static final int LAYOUT_FRAGMENTMEMBERNUMBER = 10;

  private static final int LAYOUT_FRAGMENTPAYWALL = 11;

  private static final int LAYOUT_ITEMCALLPROVIDER = 12;

  private static final int LAYOUT_ITEMHOMELAYOUT = 13;

  private static final int LAYOUT_NOTIFICATIONREFERRALVIEW = 14;

  private static final int LAYOUT_TEXTLABELLAYOUT = 15;

  private static final int LAYOUT_VIEWMEMBERNUMBERROW = 16;

  private static final int LAYOUT_VIEWSETTINGSROW = 17;

  private static final int LAYOUT_WEBVIEWACTIVITY = 18;

  /**
   * Initial capacity 18 equals the number of puts below; the array is filled once at class load
   * and then only read.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each key is an R.layout id and each value a LAYOUT_ constant; adding a layout takes a new
    // constant, a put here, a switch case and a CoreLayoutTagMap entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hub, LAYOUT_ACTIVITYHUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.core_settings_contract_agreement_layout, LAYOUT_CORESETTINGSCONTRACTAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_my_phone, LAYOUT_FRAGMENTABOUTMYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_provider, LAYOUT_FRAGMENTCALLPROVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_us, LAYOUT_FRAGMENTCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_core_account, LAYOUT_FRAGMENTCOREACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_core_home, LAYOUT_FRAGMENTCOREHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_core_settings, LAYOUT_FRAGMENTCORESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forms, LAYOUT_FRAGMENTFORMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member_number, LAYOUT_FRAGMENTMEMBERNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_paywall, LAYOUT_FRAGMENTPAYWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_provider, LAYOUT_ITEMCALLPROVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_layout, LAYOUT_ITEMHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_referral_view, LAYOUT_NOTIFICATIONREFERRALVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_label_layout, LAYOUT_TEXTLABELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_member_number_row, LAYOUT_VIEWMEMBERNUMBERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_settings_row, LAYOUT_VIEWSETTINGSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_view_activity, LAYOUT_WEBVIEWACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_paywall yields 11 and reaches the LAYOUT_FRAGMENTPAYWALL case. A
    // chatbot layout id is absent here, yields 0 and ends in return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root for an owned layout throws RuntimeException, while a wrong tag throws
      // IllegalArgumentException in its case below, so the two errors can be told apart.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with that layout's exact string, build the
      // binding on a match, otherwise throw with the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHUB: {
          if ("layout/activity_hub_0".equals(tag)) {
            return new ActivityHubBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hub is invalid. Received: " + tag);
        }
        case  LAYOUT_CORESETTINGSCONTRACTAGREEMENT: {
          // The tag keeps the full layout name, _layout suffix included, although the binding
          // class name drops it.
          if ("layout/core_settings_contract_agreement_layout_0".equals(tag)) {
            return new CoreSettingsContractAgreementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for core_settings_contract_agreement_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTMYPHONE: {
          if ("layout/fragment_about_my_phone_0".equals(tag)) {
            return new FragmentAboutMyPhoneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_my_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLPROVIDER: {
          if ("layout/fragment_call_provider_0".equals(tag)) {
            return new FragmentCallProviderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_provider is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTUS: {
          if ("layout/fragment_contact_us_0".equals(tag)) {
            return new FragmentContactUsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOREACCOUNT: {
          if ("layout/fragment_core_account_0".equals(tag)) {
            return new FragmentCoreAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_core_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOREHOME: {
          if ("layout/fragment_core_home_0".equals(tag)) {
            return new FragmentCoreHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_core_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCORESETTINGS: {
          if ("layout/fragment_core_settings_0".equals(tag)) {
            return new FragmentCoreSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_core_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMS: {
          if ("layout/fragment_forms_0".equals(tag)) {
            return new FragmentFormsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBERNUMBER: {
          if ("layout/fragment_member_number_0".equals(tag)) {
            return new FragmentMemberNumberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_member_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYWALL: {
          if ("layout/fragment_paywall_0".equals(tag)) {
            return new FragmentPaywallBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_paywall is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCALLPROVIDER: {
          if ("layout/item_call_provider_0".equals(tag)) {
            return new ItemCallProviderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_call_provider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMELAYOUT: {
          if ("layout/item_home_layout_0".equals(tag)) {
            return new ItemHomeLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONREFERRALVIEW: {
          if ("layout/notification_referral_view_0".equals(tag)) {
            return new NotificationReferralViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_referral_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTLABELLAYOUT: {
          if ("layout/text_label_layout_0".equals(tag)) {
            return new TextLabelLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for text_label_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERNUMBERROW: {
          if ("layout/view_member_number_row_0".equals(tag)) {
            return new ViewMemberNumberRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_member_number_row is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSETTINGSROW: {
          if ("layout/view_settings_row_0".equals(tag)) {
            return new ViewSettingsRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_settings_row is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWACTIVITY: {
          if ("layout/web_view_activity_0".equals(tag)) {
            return new WebViewActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in INTERNAL_LAYOUT_ID_LOOKUP, since each of the 18 indices
    // has a case that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before the lookup; past it, the only other outcome is the
    // RuntimeException for an untagged first view of a mapped layout, and null is returned
    // otherwise.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0; "layout/item_home_layout_0" gives R.layout.item_home_layout,
    // while "layout/item_home_layout" without _0 gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = CoreLayoutTagMap.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every localId; no binding-variable names are resolved here.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 10 matches the ten mappers added; each call builds a new list and new mapper
    // instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The feature modules' mappers follow the base adapters one, in alphabetical order of package.
    result.add(new com.garnodex.account.DataBinderMapperImpl());
    result.add(new com.garnodex.agreements.DataBinderMapperImpl());
    result.add(new com.garnodex.auth.DataBinderMapperImpl());
    // This is the chatbot mapper, which in turn lists the presentation mapper that is also added
    // three lines below.
    result.add(new com.garnodex.chatbot.DataBinderMapperImpl());
    result.add(new com.garnodex.memberships.DataBinderMapperImpl());
    result.add(new com.garnodex.payments.DataBinderMapperImpl());
    result.add(new com.garnodex.presentation.DataBinderMapperImpl());
    result.add(new com.garnodex.quest.DataBinderMapperImpl());
    result.add(new com.garnodex.servicerequest.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the tag-to-id map in its own class so its static block runs only when getLayoutId first
   * reads sKeys, not when the outer class loads.
   */
  private static class CoreLayoutTagMap {

    /**
     * Sized for the 18 tags; each key is the exact string getDataBinder compares a view's tag
     * against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_hub_0", R.layout.activity_hub);
      // As in the switch above, this tag keeps _layout in its name.
      sKeys.put("layout/core_settings_contract_agreement_layout_0", R.layout.core_settings_contract_agreement_layout);
      sKeys.put("layout/fragment_about_my_phone_0", R.layout.fragment_about_my_phone);
      sKeys.put("layout/fragment_call_provider_0", R.layout.fragment_call_provider);
      sKeys.put("layout/fragment_contact_us_0", R.layout.fragment_contact_us);
      sKeys.put("layout/fragment_core_account_0", R.layout.fragment_core_account);
      sKeys.put("layout/fragment_core_home_0", R.layout.fragment_core_home);
      sKeys.put("layout/fragment_core_settings_0", R.layout.fragment_core_settings);
      sKeys.put("layout/fragment_forms_0", R.layout.fragment_forms);
      sKeys.put("layout/fragment_member_number_0", R.layout.fragment_member_number);
      sKeys.put("layout/fragment_paywall_0", R.layout.fragment_paywall);
      sKeys.put("layout/item_call_provider_0", R.layout.item_call_provider);
      sKeys.put("layout/item_home_layout_0", R.layout.item_home_layout);
      sKeys.put("layout/notification_referral_view_0", R.layout.notification_referral_view);
      sKeys.put("layout/text_label_layout_0", R.layout.text_label_layout);
      sKeys.put("layout/view_member_number_row_0", R.layout.view_member_number_row);
      sKeys.put("layout/view_settings_row_0", R.layout.view_settings_row);
      sKeys.put("layout/web_view_activity_0", R.layout.web_view_activity);
    }
  }
}
