/*
 * Runs the welcome screen: onAttach starts a WelcomeViewModel, and the view shows its pages in a
 * pager with tabs while its navigation events lead to register, sign in or terms, or open a URL in
 * a custom tab. The view model and the pager adapter are built lazily on first use and kept for
 * the life of the fragment, across view re-creations. An empty page list hides the pager container
 * instead of filling the adapter. Views found through getCachedView are kept until onDestroyView
 * clears them.
 */
package com.garnodex.auth.presentation.ui.welcome;

import androidx.browser.customtabs.CustomTabsIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.garnodex.auth.AuthBindingIds;
import com.garnodex.auth.AuthIds;
import com.garnodex.auth.AuthLayouts;
import com.garnodex.auth.databinding.FragmentWelcomeBinding;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.viewmodel.WelcomeViewModel;
import com.garnodex.presentation.ScreenTracker;
import com.garnodex.presentation.components.pager.PagerItem;
import com.garnodex.presentation.components.pager.PagesAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

public final class WelcomeFragment extends Fragment {
    public ViewModelFactory viewModelFactory;
    private HashMap viewCache;
    /**
     * Built once from the child fragment manager and reused for every view this fragment creates.
     */
    private final Lazy pagerAdapter;
    private final Lazy viewModel;

    public WelcomeFragment() {
        pagerAdapter = LazyKt.lazy(new PagerAdapterInitializer(this));
        viewModel = LazyKt.lazy(new ViewModelInitializer());
    }

    public static final PagesAdapter getPagerAdapterOf(WelcomeFragment fragment) {
        return fragment.getPagerAdapter();
    }

    private final void observeNavigation() {
        androidx.lifecycle.MutableLiveData navigation = getViewModel().getNavigation();
        LifecycleOwner owner = getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(owner, "viewLifecycleOwner");
        // Each event type maps to one navigation action; an event of any other type, or null, does
        // nothing.
        navigation.observe(owner, new Observer<WelcomeViewModel.WelcomeEvent>() {
            @Override
            public final void onChanged(WelcomeViewModel.WelcomeEvent event) {
                if (event instanceof WelcomeViewModel.WelcomeEvent.NavigateToRegister) {
                    NavHostFragment.findNavController(WelcomeFragment.this).navigate(AuthIds.action_welcome_to_register);
                } else if (event instanceof WelcomeViewModel.WelcomeEvent.NavigateToSignIn) {
                    NavHostFragment.findNavController(WelcomeFragment.this).navigate(AuthIds.action_welcome_to_sign_in);
                } else if (event instanceof WelcomeViewModel.WelcomeEvent.NavigateToTerms) {
                    NavHostFragment.findNavController(WelcomeFragment.this).navigate(AuthIds.action_welcome_to_terms);
                } else if (event instanceof WelcomeViewModel.WelcomeEvent.OpenUrl) {
                    // OpenUrl opens its URL in a custom tab that carries the default share menu
                    // item.
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.addDefaultShareMenuItem();
                    builder.build().launchUrl(requireContext(), Uri.parse(((WelcomeViewModel.WelcomeEvent.OpenUrl) event).getUrl()));
                }
            }
        });
    }

    private final void observePages() {
        getViewModel().getPages().observe(getViewLifecycleOwner(), new Observer<List<? extends PagerItem>>() {
            @Override
            public final void onChanged(List<? extends PagerItem> list) {
                Intrinsics.checkExpressionValueIsNotNull(list, "it");
                // A non-empty list replaces the adapter's items; only an empty list hides the
                // pager, and a later non-empty list does not make it visible again.
                if (!list.isEmpty()) {
                    getPagerAdapterOf(WelcomeFragment.this).setItems(list);
                    return;
                }
                // Found through the cache; a null result fails the check that follows.
                FrameLayout frameLayout = (FrameLayout) WelcomeFragment.this.getCachedView(AuthIds.pager_layout);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout, "pager_layout");
                // GONE, so the hidden pager takes no space.
                frameLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        DependencyInjector.inject(this);
        super.onAttach(context);
        ScreenTracker.trackScreen(this, "Welcome");
        // Starting here needs the factory, so the injection above must come first; a later attach
        // of this fragment calls start again on the same lazily held view model.
        getViewModel().start();
    }

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory factory = viewModelFactory;
        if (factory != null) {
            return factory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        observeNavigation();
        // Inflated without attaching to the container, as the fragment manager adds the returned
        // root view itself.
        FragmentWelcomeBinding binding = (FragmentWelcomeBinding) DataBindingUtil.inflate(inflater, AuthLayouts.fragment_welcome, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setVariable(AuthBindingIds.viewModel, getViewModel());
        // Passing true lets the tabs refresh when the pager's adapter content changes, so items
        // set later by observePages show up as tabs.
        binding.tabLayout.setupWithViewPager(binding.pager, true);
        ViewPager pager = binding.pager;
        Intrinsics.checkExpressionValueIsNotNull(pager, "pager");
        // The adapter is attached before observePages, so the first page list lands in the adapter
        // the pager already shows.
        pager.setAdapter(getPagerAdapter());
        observePages();
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        return binding.getRoot();
    }

    private final WelcomeViewModel getViewModel() {
        return (WelcomeViewModel) viewModel.getValue();
    }

    private final PagesAdapter getPagerAdapter() {
        return (PagesAdapter) pagerAdapter.getValue();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks a view up by id once and keeps it until the view is destroyed.
    public View getCachedView(int id) {
        // The map is created on first use, so clearViewCache before that does nothing.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A cached null counts as missing, so an id not found before is searched again on the next
        // call; with no root view the method returns null and caches nothing.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so later lookups search the new view rather than return views
        // from the old one.
        clearViewCache();
    }

    /**
     * Holds the fragment explicitly; the adapter is created on the first getPagerAdapter call,
     * using the fragment's child fragment manager.
     */
    static final class PagerAdapterInitializer extends Lambda<PagesAdapter> implements Function0<PagesAdapter> {
        final WelcomeFragment fragment;

        PagerAdapterInitializer(WelcomeFragment welcomeFragment) {
            super(0);
            this.fragment = welcomeFragment;
        }

        @Override
        public final PagesAdapter invoke() {
            FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
            return new PagesAdapter(childFragmentManager, null, 2, null);
        }
    }

    /**
     * Gets the view model for this fragment through the injected factory; it is first built in
     * onAttach by the call to start.
     */
    class ViewModelInitializer extends Lambda<WelcomeViewModel> implements Function0<WelcomeViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final WelcomeViewModel invoke() {
            return ViewModelProviders.of(WelcomeFragment.this, getViewModelFactory()).get(WelcomeViewModel.class);
        }
    }
}
