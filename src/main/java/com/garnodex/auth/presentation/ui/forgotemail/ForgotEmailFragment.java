/*
 * Shows the forgot-email screen with a toolbar logo, a description from the view model, and a
 * tappable customer service number. Injection in onAttach supplies the factory from which the view
 * model is built lazily. onCreateView inflates the layout with a toolbar through BindingHelper,
 * binds the view model, sets the description and makes the number inside it clickable. A tap goes
 * to the view model's onPhoneNumberClicked, not straight to the dialer. The fragment opens the
 * dialer only when its event stream emits DialCustomerService, which routes the call through the
 * view model.
 */
package com.garnodex.auth.presentation.ui.forgotemail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.auth.AuthBindingIds;
import com.garnodex.auth.AuthDrawableRes;
import com.garnodex.auth.AuthIds;
import com.garnodex.auth.AuthLayouts;
import com.garnodex.auth.AuthStringRes;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.util.ClickableTextHelper;
import com.garnodex.auth.presentation.viewmodel.ForgotEmailViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.HashMap;

public final class ForgotEmailFragment extends Fragment {
    /**
     * Injected in onAttach and read only through getViewModelFactory, which throws while it is
     * null.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * Built on the first getValue and reused after that, so the factory is consulted once per
     * fragment instance.
     */
    private final Lazy viewModelLazy;
    private HashMap viewCache;

    public ForgotEmailFragment() {
        final class ViewModelInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final ForgotEmailViewModel invoke() {
                return ViewModelProviders.of(ForgotEmailFragment.this, ForgotEmailFragment.this.getViewModelFactory()).get(ForgotEmailViewModel.class);
            }
        }

        this.viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Static accessor that lets the click handler declared inside onCreateView reach the private
     * getViewModel.
     */
    public static final ForgotEmailViewModel getViewModelOf(final ForgotEmailFragment fragment) {
        return fragment.getViewModel();
    }

    private final void observeViewModel() {
        // Subscribing on the view lifecycle owner means each recreated view adds a fresh observer,
        // and the old one is removed with its view.
        this.getViewModel().getEvent().observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(final Object o) {
                // Only DialCustomerService is handled; every other event is ignored.
                if (o instanceof ForgotEmailViewModel.Event.DialCustomerService) {
                    // ACTION_DIAL with a tel: URI built from the service number opens the dialer
                    // with the number filled in. It does not place the call itself.
                    final Intent intent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + ForgotEmailFragment.this.getString(AuthStringRes.customer_service_number)));
                    ForgotEmailFragment.this.startActivity(intent);
                }
            }
        });
    }

    public final ViewModelFactory getViewModelFactory() {
        final ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }
        return viewModelFactory;
    }

    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection comes before super.onAttach so that viewModelFactory is set before anything
        // can reach the lazy view model.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        // BindingHelper inflates the layout together with a toolbar. The returned result exposes
        // the toolbar, the binding and the root view used below.
        final BindingResult bindingResult = BindingHelper.inflateWithToolbar(this, AuthLayouts.fragment_forgot_email, container, null, 4, null);
        final Toolbar toolbar = bindingResult.getToolbar();
        final Drawable drawable = ContextCompat.getDrawable(this.requireContext(), AuthDrawableRes.ic_brand_logo);
        // The brand logo resource must resolve, and a null drawable goes to Intrinsics.throwNpe instead of the
        // toolbar.
        if (drawable == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ContextCompat.getDrawabl\u2026drawable.ic_brand_logo)!!");
        BindingHelper.setToolbarLogo(toolbar, drawable);
        BindingHelper.setupToolbar(this, (Toolbar)bindingResult.getToolbar(), null, 2, null);
        // Binds the lazily built view model to the layout's vm variable. The first access here
        // creates it from the injected factory.
        bindingResult.getBinding().setVariable(AuthBindingIds.vm, ForgotEmailFragment.this.getViewModel());
        final View supportText = bindingResult.getRoot().findViewById(AuthIds.forgot_email_description);
        // The cast expects a TextView under this id. Another view type throws ClassCastException,
        // and an absent view makes the setText call fail.
        final TextView supportTextView = (TextView)supportText;
        supportTextView.setText(this.getViewModel().getDescription());
        // The number string fetched here is also the one the dial intent uses, so the clickable
        // text and the dialed number come from one resource.
        final String phoneNumber = getString(AuthStringRes.customer_service_number);
        Intrinsics.checkExpressionValueIsNotNull(phoneNumber, "getString(R.string.customer_service_number)");
        // Tap callback for the number. It forwards to the view model and returns Unit, as
        // Function0 requires.
        final class CallServiceHandler extends Lambda implements kotlin.jvm.functions.Function0 {
            CallServiceHandler() {
                super(0);
            }

            public final void call() {
                ForgotEmailFragment.getViewModelOf(ForgotEmailFragment.this).onPhoneNumberClicked();
            }

            @Override
            public Object invoke() {
                call();
                return Unit.INSTANCE;
            }
        }

        // Attaches the click action to phoneNumber within the description text set above, running
        // CallServiceHandler on tap.
        ClickableTextHelper.setClickAction((TextView)supportTextView, phoneNumber, new CallServiceHandler());
        // Observation starts once the view is prepared; getViewLifecycleOwner is already available
        // inside onCreateView.
        this.observeViewModel();
        return bindingResult.getRoot();
    }

    private final ForgotEmailViewModel getViewModel() {
        // The first call runs the initializer, which needs the injected factory.
        return (ForgotEmailViewModel) this.viewModelLazy.getValue();
    }

    public void clearViewCache() {
        final HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown and clears any cached views when a cache map exists.
        this.clearViewCache();
    }
}
