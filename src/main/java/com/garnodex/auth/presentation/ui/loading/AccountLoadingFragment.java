/*
 * Loads the account when the fragment is created and reacts to each load state. Injection in
 * onAttach supplies both the view-model factory and an AuthDelegate, and the view model is built
 * lazily from the factory. onCreate starts loadAccount. onCreateView subscribes to the state
 * stream, binds the view model, and writes a failure description with the customer service number
 * embedded as tappable text. Success hands the activity and a StartIntentAndFinish callback to the
 * delegate. Failure starts a dial intent for the service number, and Loading changes nothing.
 */
package com.garnodex.auth.presentation.ui.loading;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.auth.AuthBindingIds;
import com.garnodex.auth.AuthLayouts;
import com.garnodex.auth.AuthStringRes;
import com.garnodex.auth.databinding.FragmentAccountLoadingBinding;
import com.garnodex.auth.delegate.AuthDelegate;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.util.ClickableTextHelper;
import com.garnodex.auth.presentation.viewmodel.AccountLoadingViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.HashMap;

public final class AccountLoadingFragment extends Fragment {
    public ViewModelFactory viewModelFactory;
    /**
     * Injected in onAttach and read through getAuthDelegate, which throws while it is null; used
     * only when the state reaches Success.
     */
    public AuthDelegate authDelegate;
    private final Lazy viewModelLazy;
    private HashMap viewCache;

    /**
     * Static accessor so the tap handler declared inside onCreateView can reach the private
     * getViewModel.
     */
    public static final AccountLoadingViewModel getViewModelOf(final AccountLoadingFragment fragment) {
        return fragment.getViewModel();
    }

    private final void observeViewModel() {
        final androidx.lifecycle.MutableLiveData state = this.getViewModel().getState();
        final LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();

        Intrinsics.checkExpressionValueIsNotNull(viewLifecycleOwner, "viewLifecycleOwner");
        // Bound to the view lifecycle. A state set while no view exists is still delivered when
        // the next view's observer becomes active, because LiveData hands the latest value to a
        // new active observer.
        state.observe(viewLifecycleOwner, new Observer() {
            @Override
            public final void onChanged(final Object newState) {
                if (newState instanceof AccountLoadingViewModel.State.Success) {
                    final FragmentActivity activity = AccountLoadingFragment.this.requireActivity();
                    // The delegate receives the activity and a callback that starts an Intent and
                    // then finishes that same activity; when and with which intent it calls back
                    // is the delegate's choice.
                    getAuthDelegate().onAccountLoaded(activity, new StartIntentAndFinish(activity));
                } else if (newState instanceof AccountLoadingViewModel.State.Loading) {
                    // nothing to do while loading
                } else {
                    // States other than Success, Loading and Failure are ignored.
                    if (newState instanceof AccountLoadingViewModel.State.Failure) {
                        // Failure opens the dialer with the service number as soon as the state
                        // arrives, without waiting for a tap. ACTION_DIAL only pre-fills the
                        // number.
                        final Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + AccountLoadingFragment.this.getString(AuthStringRes.customer_service_number)));
                        AccountLoadingFragment.this.startActivity(intent);
                    }
                }
            }

        });
    }

    /**
     * Returns the injected delegate, or throws an uninitialized-property exception naming
     * authDelegate when injection has not run.
     */
    public final AuthDelegate getAuthDelegate() {
        final AuthDelegate authDelegate = this.authDelegate;
        if (authDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authDelegate");
        }
        return authDelegate;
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
        // Injecting before super.onAttach guarantees the factory exists before onCreate builds the
        // view model.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load starts on each fragment creation rather than on each view recreation. This
        // first getViewModel call builds the view model, so the injection in onAttach must already
        // have run.
        this.getViewModel().loadAccount();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Subscribes before inflation; the observer touches no binding, so the subscription does
        // not depend on the view being inflated yet.
        this.observeViewModel();
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        final FragmentAccountLoadingBinding binding = DataBindingUtil.inflate(inflater, AuthLayouts.fragment_account_loading, container, false);
        binding.setVariable(AuthBindingIds.vm, AccountLoadingFragment.getViewModelOf(AccountLoadingFragment.this));
        final String phoneNumber = getString(AuthStringRes.customer_service_number);
        Intrinsics.checkExpressionValueIsNotNull(phoneNumber, "getString(R.string.customer_service_number)");
        final TextView failTextView = binding.accountLoadingFailDescription;
        Intrinsics.checkExpressionValueIsNotNull(failTextView, "binding.accountLoadingFailDescription");
        final String failDescriptionFormat = getString(AuthStringRes.account_fail_description);
        Intrinsics.checkExpressionValueIsNotNull(failDescriptionFormat, "getString(R.string.auth_\u2026account_fail_description)");
        // Substitutes the number into the format string. With one %s, the number appears at that
        // spot. String.format ignores extra arguments, so a format without a placeholder shows no
        // number.
        final String formattedString = String.format(failDescriptionFormat, phoneNumber);
        Intrinsics.checkExpressionValueIsNotNull(formattedString, "java.lang.String.format(this, *args)");
        failTextView.setText(formattedString);
        // The click action is applied after the formatted text is set.
        final class RetryHandler extends Lambda implements kotlin.jvm.functions.Function0 {
            RetryHandler() {
                super(0);
            }

            public final void retry() {
                AccountLoadingFragment.getViewModelOf(AccountLoadingFragment.this).onPhoneNumberClicked();
            }

            @Override
            public Object invoke() {
                retry();
                return Unit.INSTANCE;
            }
        }

        // Makes phoneNumber inside the formatted failure text clickable, running RetryHandler on
        // tap; it is applied after setText so it works on the final text.
        ClickableTextHelper.setClickAction(failTextView, phoneNumber, new RetryHandler());
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        return binding.getRoot();
    }

    private final AccountLoadingViewModel getViewModel() {
        // The first call runs the initializer and therefore needs viewModelFactory already
        // injected.
        return (AccountLoadingViewModel) this.viewModelLazy.getValue();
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
        this.clearViewCache();
    }

    /**
     * The constructor only captures the initializer; the factory is first read when getValue runs
     * the initializer.
     */
    public AccountLoadingFragment() {
        final class ViewModelInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final AccountLoadingViewModel invoke() {
                return ViewModelProviders.of(AccountLoadingFragment.this, AccountLoadingFragment.this.getViewModelFactory()).get(AccountLoadingViewModel.class);
            }
        }

        this.viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }
}
