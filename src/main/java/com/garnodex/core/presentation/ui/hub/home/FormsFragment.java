/*
 * Shows the forms screen as a dialog fragment bound to a fragment-scoped view model. When the view
 * model emits a Launch event, the fragment opens the forms app named by a string resource. If that
 * app cannot be launched, it falls back to a store-page link. The layout is inflated with a titled
 * toolbar whose close action dismisses the dialog, and the view model is bound into the layout.
 */
package com.garnodex.core.presentation.ui.hub.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.CoreResourceIds;
import com.garnodex.core.library.CoreStrings;
import com.garnodex.core.library.CoreStyles;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;

import app.hub.core.Injector;
import app.hub.core.di.ViewModelFactory;
import app.hub.core.presentation.viewmodel.FormsViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FormsFragment extends DialogFragment {
    private HashMap viewCache;
    /**
     * Filled by Injector.injectFragment in onCreate and read by ViewModelInitializer on the first
     * view-model access.
     */
    public ViewModelFactory viewModelFactory;
    private final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer());

    private final void observeNavigation() {
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and registered anew each time onCreateView runs.
        getViewModel().getEvents().observe(getViewLifecycleOwner(), new Observer<FormsViewModel.Event>() {
            @Override
            public final void onChanged(FormsViewModel.Event event) {
                // Only Launch is acted on; other events are ignored.
                if (event instanceof FormsViewModel.Event.Launch) {
                    Fragment formsFragment = FormsFragment.this;
                    String packageName = formsFragment.getString(CoreStrings.forms_app_package);
                    Context context = FormsFragment.this.getContext();
                    PackageManager packageManager;
                    Intent launchIntent;
                    // Open the installed forms app, or its store page when it is missing
                    if (context == null || (packageManager = context.getPackageManager()) == null
                            || (launchIntent = packageManager.getLaunchIntentForPackage(packageName)) == null) {
                        // The fallback URI is the store-link format string with the package name
                        // appended; it is also used when the fragment has no context.
                        launchIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse(FormsFragment.this.getString(CoreStrings.format_app_store_link) + packageName));
                    }
                    formsFragment.startActivity(launchIntent);
                }
            }
        });
    }

    public final ViewModelFactory getViewModelFactory() {
        return this.viewModelFactory;
    }

    private final FormsViewModel getViewModel() {
        return (FormsViewModel) this.viewModel.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the factory is set before the view model is first
        // read.
        Injector.injectFragment(this);
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen(this, "Forms");
        // Applies the forms dialog theme with the normal style, so the dialog keeps its standard
        // frame.
        setStyle(STYLE_NORMAL, CoreStyles.forms_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        observeNavigation();
        BindingResult result = BindingHelper.inflateWithTitle(this, CoreResourceIds.fragment_forms, container, CoreStrings.forms_title);
        ViewDataBinding binding = result.getBinding();
        // The fragment itself is the owner, so LiveData used in the layout updates while the
        // fragment is started.
        binding.setLifecycleOwner(this);
        // Exposes the view model to layout expressions under the viewModel variable.
        binding.setVariable(BR.viewModel, getViewModel());
        // The toolbar close action calls dismiss through BindingCallback.
        BindingHelper.setCloseAction(this, result.getToolbar(), new BindingCallback());
        return result.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    final class ViewModelInitializer extends Lambda<FormsViewModel> implements Function0<FormsViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final FormsViewModel invoke() {
            FormsFragment formsFragment = FormsFragment.this;
            // Scoped to this fragment, so the view model lives as long as the fragment and
            // survives configuration changes.
            return ViewModelProviders.of(formsFragment, formsFragment.getViewModelFactory()).get(FormsViewModel.class);
        }
    }

    final class BindingCallback extends Lambda<Unit> implements Function0<Unit> {
        BindingCallback() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            FormsFragment.this.dismiss();
            // A Kotlin Function0 of Unit must return a value, hence the Unit singleton.
            return Unit.INSTANCE;
        }
    }
}
