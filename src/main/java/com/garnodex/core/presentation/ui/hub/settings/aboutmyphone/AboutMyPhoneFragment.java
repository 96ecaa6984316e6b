/*
 * Shows the About My Phone screen. On attach the fragment gets its factory injected, records the
 * screen and asks a fragment-scoped view model to load. It then inflates a data-bound layout whose
 * variable is that view model. The view model is created lazily on first use, which is the load
 * call in onAttach, so injection must finish before that call.
 */
package com.garnodex.core.presentation.ui.hub.settings.aboutmyphone;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.CoreResourceIds;
import com.garnodex.core.library.CoreStringIds;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;

import lib.core.common.Injector;
import lib.core.common.presentation.settings.AboutMyPhoneViewModel;
import lib.core.common.viewmodel.ViewModelFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class AboutMyPhoneFragment extends Fragment {

    /**
     * Holds the view model once it is created, so every getViewModel call returns the same
     * instance.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new AboutMyPhoneViewModelLazy());
    /**
     * Set by Injector.inject in onAttach. The lazy view model reads it, so it must be non-null
     * before the first getViewModel call.
     */
    public ViewModelFactory viewModelFactory;
    private HashMap viewCache;

    public final ViewModelFactory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes first because the load call below creates the view model through
        // viewModelFactory.
        Injector.inject(this);
        super.onAttach(context);
        ScreenTracker.trackScreen(this, "About My Phone");
        getViewModel().load();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        BindingResult result = BindingHelper.inflate(this, CoreResourceIds.aboutMyPhoneLayout, viewGroup, getResources().getString(CoreStringIds.aboutMyPhoneTitle));
        ViewDataBinding binding = result.getBinding();
        // Lets LiveData bound in the layout update the views while the fragment's view is alive.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setVariable(BR.aboutMyPhoneViewModel, getViewModel());
        BindingHelper.setupHeader(this, result.getHeader(), null, 2, null);
        return result.getView();
    }

    private final AboutMyPhoneViewModel getViewModel() {
        return (AboutMyPhoneViewModel) this.viewModelLazy.getValue();
    }

    // Creates the view model on first access, scoped to this fragment.
    private final class AboutMyPhoneViewModelLazy implements Function0<AboutMyPhoneViewModel> {

        @Override
        public final AboutMyPhoneViewModel invoke() {
            return ViewModelProviders.of(AboutMyPhoneFragment.this, getViewModelFactory()).get(AboutMyPhoneViewModel.class);
        }
    }

    /**
     * Empties the view cache if one exists; with no cache it does nothing.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
