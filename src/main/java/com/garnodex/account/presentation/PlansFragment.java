/*
 * Shows the member's plans inside a parent account fragment, in one of two layouts chosen by the
 * details argument. It gets AccountViewModel from the parent through the injected factory. Each
 * time the plans LiveData emits, it rebuilds the plans_list container: the no-subscription view
 * when the list is empty, otherwise one bound row per plan.
 */
package com.garnodex.account.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.account.R;
import com.garnodex.account.data.model.Plan;
import com.garnodex.core.library.BR;

import app.hub.core.Injector;
import app.hub.core.presentation.viewmodel.AccountViewModel;

/**
 * An account page: the member's plans, in brief or in full ("details"), or the no-subscription
 * view when there is none. It shares its parent's AccountViewModel.
 */
public final class PlansFragment extends Fragment {
    public static final String DETAILS = "details";
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Create the fragment here rather than with the constructor: onCreateView reads DETAILS
     * through requireArguments, which throws when no arguments were set.
     */
    public static PlansFragment newInstance(boolean details) {
        PlansFragment fragment = new PlansFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(DETAILS, details);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        Injector.injectFragment(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final boolean details = requireArguments().getBoolean(DETAILS);
        View root = DataBindingUtil.inflate(inflater, details ? R.layout.fragment_plan_details : R.layout.fragment_plans, container, false).getRoot();
        final ViewGroup list = root.findViewById(R.id.plans_list);
        // Scoped to the parent fragment, so sibling pages share one AccountViewModel and its
        // plans. requireParentFragment throws if this fragment is not nested.
        AccountViewModel viewModel = ViewModelProviders.of(requireParentFragment(), viewModelFactory).get(AccountViewModel.class);
        viewModel.getPlans().observe(getViewLifecycleOwner(), plans -> {
            // Clearing first keeps repeated emissions from piling up rows.
            list.removeAllViews();
            if (plans.isEmpty()) {
                DataBindingUtil.inflate(inflater, R.layout.view_no_subscription, list, true);
            }
            for (Plan plan : plans) {
                // Each row uses the same details flag as the page, is attached to list, and gets
                // its plan through BR.item.
                DataBindingUtil.inflate(inflater, details ? R.layout.item_plan_details : R.layout.plan_item, list, true).setVariable(BR.item, plan);
            }
        });
        return root;
    }
}
