/*
 * Shows an account screen as tabs over a view pager whose pages come from a fragment-scoped view
 * model. Dependencies are injected in onAttach, before the lazy view model can be read.
 * onCreateView then inflates the binding, fills the pager adapter and links the tabs to the pager.
 */
package com.garnodex.core.presentation.ui.hub.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garnodex.core.library.CoreResourceIds;
import com.garnodex.core.library.databinding.FragmentCoreAccountBinding;

import app.hub.core.Injector;
import app.hub.core.di.ViewModelFactory;
import app.hub.core.presentation.viewmodel.AccountViewModel;
import app.hub.core.presentation.ui.adapter.AccountPagerAdapter;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CoreAccountFragment extends Fragment {
    /**
     * Set by Injector.injectFragment in onAttach; read once, when the lazy view model is first
     * created.
     */
    public ViewModelFactory viewModelFactory;
    private HashMap viewCache;
    private final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer());

    public final ViewModelFactory getViewModelFactory() {
        return this.viewModelFactory;
    }

    private final AccountViewModel getViewModel() {
        return (AccountViewModel) this.viewModel.getValue();
    }

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach so the factory exists before any later lifecycle step reads
        // the view model.
        Injector.injectFragment(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCoreAccountBinding binding = DataBindingUtil.inflate(inflater, CoreResourceIds.fragment_core_account, container, false);
        TabLayout tabLayout = binding.accountTabs;
        ViewPager viewPager = binding.accountPager;
        FragmentActivity activity = requireActivity();
        // The child fragment manager makes the pages nested fragments owned by this fragment
        // rather than by the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        AccountPagerAdapter accountPagerAdapter = new AccountPagerAdapter(activity, fragmentManager);
        accountPagerAdapter.setPages(getViewModel().getPages());
        viewPager.setAdapter(accountPagerAdapter);
        // Builds the tabs from the adapter's pages and keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, once the view is gone, emptying the view map if one was made.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    final class ViewModelInitializer extends Lambda<AccountViewModel> implements Function0<AccountViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final AccountViewModel invoke() {
            CoreAccountFragment coreAccountFragment = CoreAccountFragment.this;
            // Scoped to this fragment, so each fragment instance gets its own view model, kept
            // across configuration changes.
            return ViewModelProviders.of(coreAccountFragment, coreAccountFragment.getViewModelFactory()).get(AccountViewModel.class);
        }
    }
}
