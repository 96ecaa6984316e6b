/*
 * Runs the connect-account screen. After injection in onAttach, it lazily gets a ConnectViewModel
 * from the injected factory and binds it into the layout, with the brand logo on the toolbar. It
 * turns the view model's one-shot events into navigation, a linked dialog or a dialer launch. A
 * busy LiveData shows or hides the injected progress view. Each event is cleared from the
 * EventLiveData as soon as it arrives, so a re-attached observer does not handle it again.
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
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;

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

public final class ConnectAccountFragment extends Fragment {
    /**
     * Injected in onAttach and accessed through getProgressView, which throws if it was never set.
     */
    public ProgressView progressView;
    public ViewModelFactory viewModelFactory;
    private HashMap viewCache;
    /**
     * Resolved on first use, after onAttach has injected the factory.
     */
    private final Lazy viewModelHolder = LazyKt.lazy(() -> {
        ConnectAccountFragment fragment = ConnectAccountFragment.this;
        return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(ConnectViewModel.class);
    });

    public ConnectAccountFragment() {
    }

    /**
     * Static accessor that gives the anonymous observers and lambdas below a path to the private
     * getViewModel.
     */
    public static final ConnectViewModel getViewModelOf(ConnectAccountFragment fragment) {
        return fragment.getViewModel();
    }

    private final void bindViewModel() {
        EventLiveData events = getViewModel().getEvents();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // The view lifecycle owner ties this observer to the current view, so it stops when that
        // view is destroyed.
        events.observe(lifecycleOwner, new Observer<ConnectViewModel.Event>() {
            @Override
            public final void onChanged(ConnectViewModel.Event event) {
                // Null values are skipped because the observer resets the value to null after each
                // event, and that reset is itself delivered here.
                if (event != null) {
                    // Consume the event so it is handled only once
                    ConnectAccountFragment.getViewModelOf(ConnectAccountFragment.this).getEvents().setValue(null);
                    if (event instanceof ConnectViewModel.Event.Navigate) {
                        View view = ConnectAccountFragment.this.requireView();
                        // The keyboard is hidden before navigating so it does not stay open over
                        // the next screen.
                        ViewUtils.hideKeyboard(view);
                        NavController controller = NavHostFragment.findNavController(ConnectAccountFragment.this);
                        Integer integer = ((ConnectViewModel.Event.Navigate) event).getDestination();
                        // On this screen a Navigate event must carry a destination. A null
                        // destination throws a NullPointerException instead of navigating.
                        if (integer == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        controller.navigate(integer);
                    } else if (event instanceof ConnectViewModel.Event.ShowMessage) {
                        // The same number string is formatted into the message and then searched
                        // for when linking, so the two always match.
                        String phoneNumber = ConnectAccountFragment.this.getString(R.string.customer_service_number);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConnectAccountFragment.this.requireContext(), R.style.DialogTheme);
                        String messageTemplate = ConnectAccountFragment.this.getString(R.string.auth_connect_account_membership_not_found_error_body);
                        // The template's placeholder receives the number, and the event's own
                        // content is not used. For example, a template "Call %s" with number "N"
                        // gives "Call N".
                        String message = String.format(messageTemplate, phoneNumber);
                        builder.setMessage(message);
                        builder.setPositiveButton(ConnectAccountFragment.this.getString(R.string.auth_ok), ConnectAccountDialogClickListener.INSTANCE);
                        // create is used instead of show so the show listener can be attached
                        // before the dialog appears.
                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public final void onShow(DialogInterface di) {
                                // The message view only exists once the dialog is shown, which is
                                // why the lookup happens in onShow. android.R.id.message is the
                                // platform id of the AlertDialog message text.
                                View messageView = dialog.findViewById(android.R.id.message);
                                if (messageView == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                // Passes the phone number to TextLinks.linkify with a callback
                                // that records the createAccount customer-service tracking event.
                                // The callback returns Unit to meet the Kotlin function type.
                                TextLinks.linkify((TextView) messageView, phoneNumber, () -> {
                                    ConnectAccountFragment.getViewModelOf(ConnectAccountFragment.this)
                                            .trackEvent("createAccount_button_customerService");
                                    return Unit.INSTANCE;
                                });
                            }
                        });
                        dialog.show();
                    } else if (event instanceof ConnectViewModel.Event.CallCustomerService) {
                        // Builds a tel: URI from the customer-service number. ACTION_DIAL opens
                        // the dialer with the number filled in but does not place the call.
                        StringBuilder sb = new StringBuilder();
                        sb.append("tel:");
                        sb.append(ConnectAccountFragment.this.getString(R.string.customer_service_number));
                        ConnectAccountFragment.this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(sb.toString())));
                    }
                }
            }
        });
        // While the view model reports busy the progress view is shown, and otherwise it is
        // hidden.
        getViewModel().getBusy().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isBusy) {
                if (isBusy) {
                    ConnectAccountFragment.this.getProgressView().show();
                } else {
                    ConnectAccountFragment.this.getProgressView().hide();
                }
            }
        });
    }

    public final ProgressView getProgressView() {
        ProgressView progressView = this.progressView;
        if (progressView != null) {
            return progressView;
        }
        // Reading progressView before injection throws with the property name, so the throw null
        // is not reached.
        Intrinsics.throwUninitializedPropertyAccessException("progressView");
        throw null;
    }

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        // Sets the factory and progress view before the lazy view model or the busy observer can
        // use them.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Observers are registered before inflation. LiveData delivers only after the view
        // lifecycle starts.
        bindViewModel();
        BindingResult result = BindingHelper.inflate(this, R.layout.fragment_connect_account, container, null, 4, null);
        Toolbar toolbar = result.getToolbar();
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_brand_logo);
        // A missing logo drawable throws here instead of leaving the toolbar without its logo.
        if (drawable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        BindingHelper.setLogo(toolbar, drawable);
        BindingHelper.setupToolbar(this, result.getToolbar(), null, 2, null);
        ViewDataBinding binding = result.getBinding();
        binding.setVariable(BR.viewModel, getViewModel());
        // Lets LiveData bindings in the layout follow the view's lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return result.getRoot();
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
