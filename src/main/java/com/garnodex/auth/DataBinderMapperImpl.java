/*
 * Converts between this module's layout resource IDs, the tags on inflated root views and the
 * binding classes for those layouts. getDataBinder looks a resource ID up in layoutIds to get a
 * local index, checks that the root view's tag names that exact layout, and constructs the
 * matching binding; unknown IDs yield null. getLayoutId goes the other way, from tag to resource
 * ID, through the lazily built sKeys map. convertBrIdToString names the three binding variable IDs
 * it knows, and collectDependencies lists the other mappers the binding runtime also consults.
 */
package com.garnodex.auth;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.databinding.ActivityAuthBinding;
import com.garnodex.auth.databinding.FragmentAccountHelpBinding;
import com.garnodex.auth.databinding.FragmentAccountLoadingBinding;
import com.garnodex.auth.databinding.FragmentConnectAccountBinding;
import com.garnodex.auth.databinding.FragmentConnectMembershipBinding;
import com.garnodex.auth.databinding.FragmentCreateAccountBinding;
import com.garnodex.auth.databinding.FragmentForgotEmailBinding;
import com.garnodex.auth.databinding.FragmentLoginBinding;
import com.garnodex.auth.databinding.FragmentPasswordChangeBinding;
import com.garnodex.auth.databinding.FragmentResetPasswordBinding;
import com.garnodex.auth.databinding.FragmentSignupBinding;
import com.garnodex.auth.databinding.FragmentWelcomeBinding;
import com.garnodex.auth.databinding.ViewNotificationReferralBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource IDs and view tags to binding classes. layoutIds, the switch
 * in getDataBinder and sKeys must all list the same 13 layouts, or a layout will bind in one direction but not
 * the other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, which both
   * getDataBinder methods read as a layout not handled here.
   */
  private static final int LAYOUT_ACTIVITYAUTH = 1;

  private static final int LAYOUT_FRAGMENTACCOUNTHELP = 2;

  private static final int LAYOUT_FRAGMENTACCOUNTLOADING = 3;

  private static final int LAYOUT_FRAGMENTCONNECTACCOUNT = 4;

  private static final int LAYOUT_FRAGMENTCONNECTMEMBERSHIP = 5;

  private static final int LAYOUT_FRAGMENTCREATEACCOUNT = 6;

  private static final int LAYOUT_FRAGMENTFORGOTEMAIL = 7;

  private static final int LAYOUT_FRAGMENTLOGIN = 8;

  private static final int LAYOUT_FRAGMENTPASSWORDCHANGE = 9;

  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 10;

  private static final int LAYOUT_FRAGMENTSIGNUP = 11;

  private static final int LAYOUT_FRAGMENTWELCOME = 12;

  private static final int LAYOUT_VIEWNOTIFICATIONREFERRAL = 13;

  /**
   * Sized for the 13 entries the static block adds; keys are AuthLayouts resource IDs, values the
   * local indexes above.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(13);

  static {
    layoutIds.put(AuthLayouts.activity_auth, LAYOUT_ACTIVITYAUTH);
    layoutIds.put(AuthLayouts.fragment_account_help, LAYOUT_FRAGMENTACCOUNTHELP);
    layoutIds.put(AuthLayouts.fragment_account_loading, LAYOUT_FRAGMENTACCOUNTLOADING);
    layoutIds.put(AuthLayouts.fragment_connect_account, LAYOUT_FRAGMENTCONNECTACCOUNT);
    layoutIds.put(AuthLayouts.fragment_connect_membership, LAYOUT_FRAGMENTCONNECTMEMBERSHIP);
    layoutIds.put(AuthLayouts.fragment_create_account, LAYOUT_FRAGMENTCREATEACCOUNT);
    layoutIds.put(AuthLayouts.fragment_forgot_email, LAYOUT_FRAGMENTFORGOTEMAIL);
    layoutIds.put(AuthLayouts.fragment_login, LAYOUT_FRAGMENTLOGIN);
    layoutIds.put(AuthLayouts.fragment_password_change, LAYOUT_FRAGMENTPASSWORDCHANGE);
    layoutIds.put(AuthLayouts.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
    layoutIds.put(AuthLayouts.fragment_signup, LAYOUT_FRAGMENTSIGNUP);
    layoutIds.put(AuthLayouts.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
    layoutIds.put(AuthLayouts.view_notification_referral, LAYOUT_VIEWNOTIFICATIONREFERRAL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The library's base adapters mapper and the presentation module's mapper are returned so
    // layouts and variables outside this module can still resolve.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garnodex.presentation.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, AuthLayouts.fragment_login gives 8 and takes the LAYOUT_FRAGMENTLOGIN branch.
    // An ID never put in layoutIds gives 0, fails the > 0 test and ends in return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout known here a null tag throws RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the one tag string for its layout and otherwise throws
      // IllegalArgumentException quoting the received tag, so a view from another layout is never
      // bound with this case's class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUTH: {
          if("layout/activity_auth_0".equals(tag)) {
            return new ActivityAuthBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTHELP: {
          if("layout/fragment_account_help_0".equals(tag)) {
            return new FragmentAccountHelpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTLOADING: {
          if("layout/fragment_account_loading_0".equals(tag)) {
            return new FragmentAccountLoadingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTACCOUNT: {
          if("layout/fragment_connect_account_0".equals(tag)) {
            return new FragmentConnectAccountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connect_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTMEMBERSHIP: {
          if("layout/fragment_connect_membership_0".equals(tag)) {
            return new FragmentConnectMembershipBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connect_membership is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEACCOUNT: {
          if("layout/fragment_create_account_0".equals(tag)) {
            return new FragmentCreateAccountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGOTEMAIL: {
          if("layout/fragment_forgot_email_0".equals(tag)) {
            return new FragmentForgotEmailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forgot_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPASSWORDCHANGE: {
          if("layout/fragment_password_change_0".equals(tag)) {
            return new FragmentPasswordChangeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_password_change is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETPASSWORD: {
          if("layout/fragment_reset_password_0".equals(tag)) {
            return new FragmentResetPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if("layout/fragment_signup_0".equals(tag)) {
            return new FragmentSignupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWELCOME: {
          if("layout/fragment_welcome_0".equals(tag)) {
            return new FragmentWelcomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNOTIFICATIONREFERRAL: {
          if("layout/view_notification_referral_0".equals(tag)) {
            return new ViewNotificationReferralBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_notification_referral is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for IDs absent from layoutIds; null tells the caller this mapper does not
    // handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a layout known here; a null tag throws,
      // any other tag falls through.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for all inputs,
    // known layouts included.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_login_0" yields AuthLayouts.fragment_login; a tag not in sKeys
    // gets null from the map and then 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Tests BR.viewModel, BR.vm and BR._all in that order and returns the matching name; any other
    // ID gives null.
    return localId == BR.viewModel ? "viewModel" : localId == BR.vm ? "vm" : localId == BR._all ? "_all" : null;
  }

  /**
   * Holder class, so the map is built when getLayoutId first reads sKeys rather than when the mapper class
   * loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings the getDataBinder switch compares against, each mapped back to
     * its AuthLayouts resource ID.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_auth_0", AuthLayouts.activity_auth);
      sKeys.put("layout/fragment_account_help_0", AuthLayouts.fragment_account_help);
      sKeys.put("layout/fragment_account_loading_0", AuthLayouts.fragment_account_loading);
      sKeys.put("layout/fragment_connect_account_0", AuthLayouts.fragment_connect_account);
      sKeys.put("layout/fragment_connect_membership_0", AuthLayouts.fragment_connect_membership);
      sKeys.put("layout/fragment_create_account_0", AuthLayouts.fragment_create_account);
      sKeys.put("layout/fragment_forgot_email_0", AuthLayouts.fragment_forgot_email);
      sKeys.put("layout/fragment_login_0", AuthLayouts.fragment_login);
      sKeys.put("layout/fragment_password_change_0", AuthLayouts.fragment_password_change);
      sKeys.put("layout/fragment_reset_password_0", AuthLayouts.fragment_reset_password);
      sKeys.put("layout/fragment_signup_0", AuthLayouts.fragment_signup);
      sKeys.put("layout/fragment_welcome_0", AuthLayouts.fragment_welcome);
      sKeys.put("layout/view_notification_referral_0", AuthLayouts.view_notification_referral);
    }
  }
}
