/*
 * Shows either a spinner or a failure description, chosen from the AccountLoadingViewModel's state
 * LiveData, which is observed in slot 0 so every state change runs bind again.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.AccountLoadingViewModel;

/** Binding for layout/fragment_account_loading: the spinner while loading, the help text on failure. */
public class FragmentAccountLoadingBinding extends AuthBinding {
    public final ProgressBar accountLoadingProgress;
    public final TextView accountLoadingFailDescription;

    public FragmentAccountLoadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        accountLoadingProgress = view(R.id.account_loading_progress);
        accountLoadingFailDescription = view(R.id.account_loading_fail_description);
    }

    @Override
    protected void bind(boolean wire) {
        // Runs on every pass, not just when wiring; any state other than Failure, null included,
        // counts as not failed, so a null state shows the spinner and hides the text.
        boolean failed = observed(0, ((AccountLoadingViewModel) vm).getState()) instanceof AccountLoadingViewModel.State.Failure;
        accountLoadingProgress.setVisibility(failed ? View.GONE : View.VISIBLE);
        accountLoadingFailDescription.setVisibility(failed ? View.VISIBLE : View.GONE);
    }
}
