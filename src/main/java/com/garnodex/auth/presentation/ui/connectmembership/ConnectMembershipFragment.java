/*
 * Runs the connect-membership screen with its own fragment-scoped ConnectViewModel, the same
 * view-model type the connect-account screen uses. Events are consumed as soon as they arrive. A
 * Navigate event with a destination moves there, and one without a destination shows a
 * membership-not-found dialog whose OK reports back through onOkClicked. A ShowMessage event
 * formats the event's own message with the customer-service number and links that number, and
 * CallCustomerService opens the dialer. The busy observer is attached in onCreateView after
 * inflation and toggles the injected progress view.
 */
package com.garnodex.auth.presentation.ui.connectmembership;

import androidx.navigation.fragment.NavHostFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.auth.BR;
import com.garnodex.auth.R;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.util.TextLinks;
import com.garnodex.auth.presentation.viewmodel.ConnectViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ViewUtils;
import com.garnodex.presentation.components.ProgressView;

import core.android.lifecycle.event.EventLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ConnectMembershipFragment extends Fragment {
    /**
     * Injected in onAttach and read through getProgressView, which throws while it is unset.
     */
    public ProgressView progressView;
    public ViewModelFactory viewModelFactory;
    private HashMap viewCache;
    /**
     * Created on first access, after onAttach has supplied the factory.
     */
    private final Lazy viewModelHolder = LazyKt.lazy(() -> {
        ConnectMembershipFragment fragment = ConnectMembershipFragment.this;
        return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(ConnectViewModel.class);
    });

    public ConnectMembershipFragment() {
    }

    /**
     * Static accessor that lets the anonymous observers and lambdas reach the private
     * getViewModel.
     */
    public static final ConnectViewModel getViewModelOf(ConnectMembershipFragment fragment) {
        return fragment.getViewModel();
    }

    private final void bindViewModel() {
        EventLiveData events = getViewModel().getEvents();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        events.observe(lifecycleOwner, new Observer<ConnectViewModel.Event>() {
            @Override
            public final void onChanged(ConnectViewModel.Event event) {
                // Null is skipped because clearing the event just below delivers a null value back
                // to this observer.
                if (event != null) {
                    // Consume the event so it is handled only once
                    ConnectMembershipFragment.getViewModelOf(ConnectMembershipFragment.this).getEvents().setValue(null);
                    if (event instanceof ConnectViewModel.Event.Navigate) {
                        View view = ConnectMembershipFragment.this.requireView();
                        // The keyboard is closed before either navigating or showing the dialog.
                        ViewUtils.hideKeyboard(view);
                        ConnectViewModel.Event.Navigate navigate = (ConnectViewModel.Event.Navigate) event;
                        Number number = navigate.getDestination();
                        // A present destination id is navigated to directly.
                        if (number != null) {
                            int intValue = number.intValue();
                            NavHostFragment.findNavController(ConnectMembershipFragment.this).navigate(intValue);
                        }
                        // A missing destination means there is nowhere to navigate, so the
                        // membership-not-found title and body are shown instead.
                        if (navigate.getDestination() == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ConnectMembershipFragment.this.requireContext(), R.style.DialogTheme);
                            builder.setTitle(R.string.auth_connect_membership_membership_not_found_title);
                            builder.setMessage(R.string.auth_connect_membership_membership_not_found_body);
                            builder.setPositiveButton(ConnectMembershipFragment.this.getString(R.string.auth_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The view model decides what happens after the user
                                    // acknowledges the dialog, and the dialog itself only closes.
                                    ConnectMembershipFragment.getViewModelOf(ConnectMembershipFragment.this).onOkClicked();
                                }
                            });
                            builder.show();
                        }
                    } else if (event instanceof ConnectViewModel.Event.ShowMessage) {
                        String phoneNumber = ConnectMembershipFragment.this.getString(R.string.customer_service_number);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConnectMembershipFragment.this.requireContext(), R.style.DialogTheme);
                        // Unlike on the connect-account screen, the template comes from the event,
                        // and its placeholder receives the number. For example, "Call %s" with
                        // number "N" becomes "Call N".
                        String message = String.format(((ConnectViewModel.Event.ShowMessage) event).getMessage(), phoneNumber);
                        builder.setMessage(message);
                        builder.setPositiveButton(ConnectMembershipFragment.this.getString(R.string.auth_ok), ConnectMembershipDialogClickListener.INSTANCE);
                        // create is used instead of show so the show listener is in place before
                        // the dialog appears.
                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public final void onShow(DialogInterface di) {
                                // The message view exists only after the dialog is shown, so it is
                                // looked up in onShow by its platform id.
                                View messageView = dialog.findViewById(android.R.id.message);
                                if (messageView == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                // Links the number in the message and passes a callback that
                                // records the connectMembership customer-service tracking event.
                                TextLinks.linkify((TextView) messageView, phoneNumber, () -> {
                                    ConnectMembershipFragment.getViewModelOf(ConnectMembershipFragment.this)
                                            .trackEvent("connectMembership_button_customerService");
                                    return Unit.INSTANCE;
                                });
                            }
                        });
                        dialog.show();
                    } else if (event instanceof ConnectViewModel.Event.CallCustomerService) {
                        // Builds a tel: URI. ACTION_DIAL prefills the dialer but leaves placing
                        // the call to the user.
                        StringBuilder sb = new StringBuilder();
                        sb.append("tel:");
                        sb.append(ConnectMembershipFragment.this.getString(R.string.customer_service_number));
                        ConnectMembershipFragment.this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(sb.toString())));
                    }
                }
            }
        });
    }

    public final ProgressView getProgressView() {
        ProgressView progressView = this.progressView;
        if (progressView != null) {
            return progressView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressView");
        throw null;
    }

    public final ViewModelFactory getViewModelFactory() {
        // Returns the injected factory. If injection has not run yet, it throws with the property
        // name.
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindViewModel();
        // Observers from bindViewModel are already registered, and LiveData holds their delivery
        // until the view lifecycle starts.
        BindingResult result = BindingHelper.inflate(this, R.layout.fragment_connect_membership, container, null, 4, null);
        result.getBinding().setVariable(BR.viewModel, getViewModel());
        Toolbar toolbar = result.getToolbar();
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_brand_logo);
        // A missing logo drawable throws instead of leaving the toolbar without a logo.
        if (drawable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        BindingHelper.setLogo(toolbar, drawable);
        BindingHelper.setupToolbar(this, result.getToolbar(), null, 2, null);
        ViewGroup root = result.getRoot();
        // The busy state is observed here after inflation, tied to the view lifecycle owner.
        getViewModel().getBusy().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isBusy) {
                // areEqual against TRUE treats null like false, so a null busy value hides the
                // progress view.
                if (Intrinsics.areEqual(isBusy, Boolean.TRUE)) {
                    ConnectMembershipFragment.this.getProgressView().show();
                } else {
                    ConnectMembershipFragment.this.getProgressView().hide();
                }
            }
        });
        return root;
    }

    private final ConnectViewModel getViewModel() {
        return (ConnectViewModel) viewModelHolder.getValue();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache once the view has been destroyed.
        clearViewCache();
    }
}
