/*
 * Runs the password-change screen. It injects a view-model factory on attach, builds the
 * PasswordChangeViewModel lazily through that factory, binds it into the inflated layout, and
 * turns the view model's events into alert dialogs. A ShowMessage event shows a message whose OK
 * button navigates up out of the screen. A ShowError event shows a title and message whose OK
 * button only dismisses the dialog. The factory must be set before the view model is first read,
 * and onAttach ensures this by injecting before anything else.
 */
package com.garnodex.auth.presentation.ui.config;

import androidx.navigation.fragment.NavHostFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.auth.BR;
import com.garnodex.auth.R;
import com.garnodex.auth.factory.ViewModelFactory;
import com.garnodex.auth.presentation.DependencyInjector;
import com.garnodex.auth.presentation.viewmodel.PasswordChangeViewModel;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PasswordChangeFragment extends Fragment {

    /**
     * Set by DependencyInjector.inject in onAttach and read through getViewModelFactory, which
     * throws if it is still unset.
     */
    public ViewModelFactory viewModelFactory;
    private HashMap viewCache;
    /**
     * Resolved on the first getValue, so the ViewModelProviders lookup runs only after injection.
     * Because it is scoped to this fragment, later calls return the same view model.
     */
    private final Lazy viewModelHolder = LazyKt.lazy(() -> {
        PasswordChangeFragment fragment = PasswordChangeFragment.this;
        return ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(PasswordChangeViewModel.class);
    });

    public PasswordChangeFragment() {
    }

    private final void bindViewModel() {
        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed. The next onCreateView registers a new one.
        getViewModel().getEvents().observe(getViewLifecycleOwner(), new Observer<PasswordChangeViewModel.Event>() {
            @Override
            public final void onChanged(PasswordChangeViewModel.Event event) {
                if (event instanceof PasswordChangeViewModel.Event.ShowMessage) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.DialogTheme);
                    builder.setMessage(((PasswordChangeViewModel.Event.ShowMessage) event).getMessageRes());
                    builder.setPositiveButton(getString(R.string.auth_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // The screen is left only after the user confirms the success message.
                            NavHostFragment.findNavController(PasswordChangeFragment.this).navigateUp();
                        }
                    });
                    builder.show();
                } else if (event instanceof PasswordChangeViewModel.Event.ShowError) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.DialogTheme);
                    PasswordChangeViewModel.Event.ShowError error = (PasswordChangeViewModel.Event.ShowError) event;
                    builder.setTitle(error.getTitle());
                    builder.setMessage(error.getMessage());
                    // The shared no-op listener closes the dialog and keeps the user on this
                    // screen.
                    builder.setPositiveButton(getString(R.string.auth_ok), PasswordChangeDialogClickListener.INSTANCE);
                    builder.show();
                }
            }
        });
    }

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        // Reading the factory before injection throws with the property name. The throw null below
        // is not reached, because this call always throws.
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach and before any view-model access, because the lazy
        // lookup needs the factory.
        DependencyInjector.inject(this);
        super.onAttach(context);
        ScreenTracker.trackScreen(this, "Password Update");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Observers can be registered before inflation because LiveData delivers values only once
        // the view lifecycle is at least started.
        bindViewModel();
        // Inflation also hands back the toolbar and root, and passes this screen's title resource.
        BindingResult result = BindingHelper.inflate(this, R.layout.fragment_password_change, container, R.string.auth_title_password_change);
        ViewDataBinding binding = result.getBinding();
        binding.setVariable(BR.viewModel, getViewModel());
        // Lets LiveData expressions in the layout update while this view lives.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        BindingHelper.setupToolbar(this, result.getToolbar(), null, 2, null);
        return result.getRoot();
    }

    private final PasswordChangeViewModel getViewModel() {
        return (PasswordChangeViewModel) viewModelHolder.getValue();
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
        // Empties the view cache once the view is gone. The null check in clearViewCache covers
        // the case where no map was created.
        clearViewCache();
    }
}
