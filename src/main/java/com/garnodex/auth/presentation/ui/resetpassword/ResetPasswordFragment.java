/*
 * Drives the password-reset screen: it inflates the reset layout with the branded toolbar, binds
 * ResetPasswordViewModel to it, and shows an OK dialog for each ShowMessage event the view model
 * emits. The view model comes from a lazy holder that reads the injected factory.
 * DependencyInjector.inject in onAttach must therefore run before the first getViewModel call,
 * which here happens in onCreateView.
 */
package com.garnodex.auth.presentation.ui.resetpassword;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.auth.AuthBindingIds;
import com.garnodex.auth.AuthDrawableRes;
import com.garnodex.auth.AuthLayouts;
import com.garnodex.auth.AuthStringRes;
import com.garnodex.auth.AuthStyles;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.viewmodel.ResetPasswordViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetPasswordFragment extends Fragment {
    /**
     * Read once, when viewModelLazy first resolves; getViewModelFactory throws
     * UninitializedPropertyAccessException while it is null.
     */
    public ViewModelFactory viewModelFactory;
    private HashMap viewCache;
    /**
     * Holds the view model from its first use and returns the same instance after that.
     */
    private final Lazy viewModelLazy;

    public ResetPasswordFragment() {
        final class ViewModelInitializer extends Lambda<ResetPasswordViewModel> implements Function0<ResetPasswordViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final ResetPasswordViewModel invoke() {
                ResetPasswordFragment fragment = ResetPasswordFragment.this;
                // Scoped to this fragment, so a ResetPasswordViewModel already in its store is
                // reused, and the factory builds one only when none exists.
                return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(ResetPasswordViewModel.class);
            }
        }
        this.viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
     * registered again on each onCreateView. Only ShowMessage events produce UI; any other event
     * type is ignored.
     */
    private final void observeViewModel() {
        getViewModel().getEvents().observe(getViewLifecycleOwner(), new Observer<ResetPasswordViewModel.Event>() {
            @Override
            public final void onChanged(ResetPasswordViewModel.Event event) {
                if (event instanceof ResetPasswordViewModel.Event.ShowMessage) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ResetPasswordFragment.this.requireContext(), AuthStyles.AlertDialogTheme);
                    builder.setTitle(((ResetPasswordViewModel.Event.ShowMessage) event).getTitle());
                    builder.setMessage(((ResetPasswordViewModel.Event.ShowMessage) event).getMessage());
                    // The OK button's listener does nothing; the click just closes the dialog, and
                    // the view model is not notified.
                    builder.setPositiveButton(ResetPasswordFragment.this.getString(AuthStringRes.dialog_ok), ResetPasswordDismissListener.instance);
                    builder.show();
                }
            }
        });
    }

    private final ResetPasswordViewModel getViewModel() {
        return (ResetPasswordViewModel) this.viewModelLazy.getValue();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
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
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection runs before anything can resolve the view model, because building it needs the
        // factory field.
        DependencyInjector.inject(this);
        super.onAttach(context);
        ScreenTracker.trackScreen(this, "Password Reset");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Registers the observer once per view, before the layout is inflated and given the view
        // model.
        observeViewModel();
        BindingResult bindingResult = BindingHelper.inflate(this, AuthLayouts.fragment_reset_password, viewGroup, null, 4, null);
        Toolbar toolbar = bindingResult.getToolbar();
        Drawable drawable = ContextCompat.getDrawable(requireContext(), AuthDrawableRes.ic_brand_logo);
        // A missing brand logo raises NullPointerException rather than leaving the toolbar without
        // a logo.
        if (drawable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ContextCompat.getDrawabl\u2026drawable.ic_brand_logo)!!");
        BindingHelper.setToolbarLogo(toolbar, drawable);
        BindingHelper.setupToolbar(this, bindingResult.getToolbar(), null, 2, null);
        // Exposes the view model to the layout under the viewModel binding variable.
        bindingResult.getBinding().setVariable(AuthBindingIds.viewModel, getViewModel());
        return bindingResult.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views when the view goes away; a null cache makes this do nothing.
        clearViewCache();
    }
}
