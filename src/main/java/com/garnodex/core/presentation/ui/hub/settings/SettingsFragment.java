/*
 * Builds the settings screen from three sections of rows supplied by an activity-scoped view
 * model, and turns the view model's events into navigation, dialogs, biometric prompts and
 * external launches. onAttach injects the factory, sets up a biometric prompt and initializes the
 * view model. onCreateView inflates the layout, fills the security, apps and about containers with
 * one row per item, and starts observing events, while onResume refreshes the data. Biometric
 * results, dialog confirmations and sign-out flow back into the view model, so the view model
 * decides and the fragment carries out each event.
 */
package com.garnodex.core.presentation.ui.hub.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricPrompt;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garnodex.auth.presentation.AuthActivity;
import com.garnodex.core.library.BR;
import com.garnodex.core.library.CoreIds;
import com.garnodex.core.library.CoreNavDirections;
import com.garnodex.core.library.CoreResourceIds;
import com.garnodex.core.library.CoreStrings;
import com.garnodex.core.library.CoreStyles;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;

import app.hub.core.Injector;
import app.hub.core.presentation.model.SettingsItem;
import app.hub.core.presentation.viewmodel.SettingsViewModel;
import app.hub.core.util.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SettingsFragment extends Fragment {
    /**
     * Set by Injector.injectFragment at the start of onAttach; the lazy view model is first read
     * later in that same method.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Created in onAttach by setupBiometricPrompt and used when a ShowBiometricPrompt event
     * arrives.
     */
    private BiometricPrompt biometricPrompt;
    private HashMap viewCache;
    /**
     * Built on first read via ViewModelInitializer, which scopes it to the host activity.
     */
    private final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer());

    /**
     * Static accessors let the anonymous observer and callbacks reach the private prompt and view
     * model.
     */
    public static final BiometricPrompt getBiometricPrompt(SettingsFragment fragment) {
        return fragment.biometricPrompt;
    }

    public static final SettingsViewModel getViewModelOf(SettingsFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * Adds one bound row per item to viewGroup, in list order; an empty list adds nothing. Rows
     * are inflated against container for their layout parameters but not attached to it, then
     * added to viewGroup, so each row lives only in its own section.
     */
    private final void inflateSettingsRows(List<? extends SettingsItem> items, ViewGroup viewGroup, LayoutInflater inflater, ViewGroup container) {
        for (SettingsItem item : items) {
            ViewDataBinding it = DataBindingUtil.inflate(inflater, CoreResourceIds.item_settings_row, container, false);
            // Every row binds the same view model plus its own item.
            it.setVariable(BR.viewModel, getViewModel());
            it.setVariable(BR.item, item);
            viewGroup.addView(it.getRoot());
        }
    }

    private final SettingsViewModel getViewModel() {
        return (SettingsViewModel) this.viewModel.getValue();
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    public void onAttach(Context context) {
        // Injection precedes super.onAttach and the view-model read at the end of this method,
        // which would otherwise find no factory.
        Injector.injectFragment(this);
        super.onAttach(context);
        ScreenTracker.trackScreen(this, "Settings");
        // The prompt needs requireActivity, which is available once the fragment is attached.
        setupBiometricPrompt();
        // Runs on every attach; since the view model belongs to the activity, a reattached
        // fragment calls initialize again on the same instance.
        getViewModel().initialize();
    }

    private final void setupBiometricPrompt() {
        // BiometricPrompt delivers its callbacks on this executor, so the view-model calls below
        // run on a background thread, not the main thread.
        Executor executor = Executors.newSingleThreadExecutor();
        this.biometricPrompt = new BiometricPrompt(requireActivity(), executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Errors, including cancellation by the user or by the negative button, are
                // forwarded with their code.
                SettingsFragment.getViewModelOf(SettingsFragment.this).onBiometricError(errorCode);
            }

            // A single unrecognised attempt is not forwarded; the prompt stays open, and only a
            // later error or success reaches the view model.
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Only the fact of success is passed on; the authentication result itself is not.
                SettingsFragment.getViewModelOf(SettingsFragment.this).onBiometricSucceeded();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BindingResult result = BindingHelper.inflateWithDefaults(this, CoreResourceIds.fragment_settings, container, null, 4, null);
        Toolbar toolbar = result.getToolbar();
        BindingHelper.setTitle(toolbar, getString(CoreStrings.core_settings_title));
        ViewDataBinding binding = result.getBinding();
        binding.setVariable(BR.viewModel, getViewModel());
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Each section repeats the same steps: get the section's items, find its container in the
        // bound layout, and add a row per item.
        List<SettingsItem> itemsSecurity = getViewModel().getSecurityItems();
        View securityRoot = result.getBinding().getRoot();
        LinearLayout securityContainer = securityRoot.findViewById(CoreIds.settings_container_security);
        inflateSettingsRows(itemsSecurity, securityContainer, inflater, container);
        List<SettingsItem> itemsApps = getViewModel().getAppItems();
        View appsRoot = result.getBinding().getRoot();
        LinearLayout appsContainer = appsRoot.findViewById(CoreIds.settings_container_apps);
        inflateSettingsRows(itemsApps, appsContainer, inflater, container);
        List<SettingsItem> itemsAbout = getViewModel().getAboutItems();
        View aboutRoot = result.getBinding().getRoot();
        LinearLayout aboutContainer = aboutRoot.findViewById(CoreIds.settings_container_about);
        inflateSettingsRows(itemsAbout, aboutContainer, inflater, container);
        observeViewModel();
        return result.getRoot();
    }

    private final void observeViewModel() {
        // Tied to the view lifecycle, so the observer is dropped with the view and a new one is
        // added on each onCreateView.
        getViewModel().getEvents().observe(getViewLifecycleOwner(), new Observer<Resource<? extends SettingsViewModel.Event>>() {
            @Override
            public final void onChanged(Resource<? extends SettingsViewModel.Event> result) {
                // Unwraps the event from its Resource; an event matching no branch below does
                // nothing.
                SettingsViewModel.Event event = result.getContent();
                if (event instanceof SettingsViewModel.Event.Navigate) {
                    // Navigate uses a fixed action id, NavigateWithDirections uses directions from
                    // CoreNavDirections, and NavigateWithFlag passes true to the directions
                    // factory.
                    FragmentKt.findNavController(SettingsFragment.this).navigate(CoreIds.action_settings_navigate);
                } else if (event instanceof SettingsViewModel.Event.NavigateWithDirections) {
                    NavDirections directions = CoreNavDirections.Companion.createDirections();
                    FragmentKt.findNavController(SettingsFragment.this).navigate(directions);
                } else if (event instanceof SettingsViewModel.Event.ShowBiometricPrompt) {
                    BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
                    SettingsViewModel.Event.ShowBiometricPrompt prompt = (SettingsViewModel.Event.ShowBiometricPrompt) event;
                    promptBuilder.setTitle(prompt.getTitle());
                    promptBuilder.setSubtitle(prompt.getDescription());
                    promptBuilder.setNegativeButtonText(prompt.getNegativeButtonText());
                    BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();
                    // The title, subtitle and negative button text all come from the event; the
                    // outcome arrives through the callback built in setupBiometricPrompt.
                    SettingsFragment.getBiometricPrompt(SettingsFragment.this).authenticate(promptInfo);
                } else if (event instanceof SettingsViewModel.Event.NavigateWithFlag) {
                    NavDirections directions = SettingsFragmentDirections.Companion.createDirections(true);
                    FragmentKt.findNavController(SettingsFragment.this).navigate(directions);
                } else if (event instanceof SettingsViewModel.Event.SelectBottomItem) {
                    Activity activity = SettingsFragment.this.getActivity();
                    if (activity != null) {
                        // Reaches into the host activity's bottom navigation; if the fragment is
                        // detached or the activity lacks that view, nothing happens.
                        BottomNavigationView bottomNavigationView = activity.findViewById(CoreIds.hub_bottom_navigation);
                        if (bottomNavigationView != null) {
                            // Selecting the item programmatically acts as if the user had tapped
                            // it in the bottom bar.
                            bottomNavigationView.setSelectedItemId(CoreIds.hub_navigation_item);
                        }
                    }
                } else if (event instanceof SettingsViewModel.Event.ShowDialog) {
                    SettingsViewModel.Event.ShowDialog dialog = (SettingsViewModel.Event.ShowDialog) event;
                    new AlertDialog.Builder(SettingsFragment.this.requireContext(), CoreStyles.alert_dialog)
                            .setMessage(dialog.getMessage())
                            .setPositiveButton(dialog.getConfirmText(), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // Only confirmation reaches the view model; the negative
                                    // button uses the shared no-op listener and just closes the
                                    // dialog.
                                    SettingsFragment.getViewModelOf(SettingsFragment.this).onDialogConfirmed();
                                }
                            })
                            .setNegativeButton(dialog.getCancelText(), NoOpClickListener.INSTANCE)
                            .show();
                } else if (event instanceof SettingsViewModel.Event.StartActivityForResult) {
                    // Opens an intent built from the event's action string, under request code
                    // 500.
                    SettingsFragment.this.startActivityForResult(new Intent(((SettingsViewModel.Event.StartActivityForResult) event).getAction()), 500);
                } else if (event instanceof SettingsViewModel.Event.NavigateSecurity) {
                    FragmentKt.findNavController(SettingsFragment.this).navigate(CoreIds.action_settings_security);
                } else if (event instanceof SettingsViewModel.Event.NavigateApps) {
                    FragmentKt.findNavController(SettingsFragment.this).navigate(CoreIds.action_settings_apps);
                } else if (event instanceof SettingsViewModel.Event.NavigateAbout) {
                    FragmentKt.findNavController(SettingsFragment.this).navigate(CoreIds.action_settings_about);
                } else if (event instanceof SettingsViewModel.Event.ShowSignOutDialog) {
                    SettingsViewModel.Event.ShowSignOutDialog signOutDialog = (SettingsViewModel.Event.ShowSignOutDialog) event;
                    // Cancel gets a null listener, which only closes the dialog; only the sign-out
                    // button acts.
                    new AlertDialog.Builder(SettingsFragment.this.requireContext(), CoreStyles.alert_dialog)
                            .setTitle(signOutDialog.getTitle())
                            .setMessage(signOutDialog.getMessage())
                            .setNegativeButton(SettingsFragment.this.requireContext().getString(CoreStrings.dialog_cancel), null)
                            .setPositiveButton(SettingsFragment.this.requireContext().getString(CoreStrings.dialog_sign_out), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Sign-out runs first, then the dialog is closed so it does
                                    // not outlive the finishing activity.
                                    SettingsFragment.getViewModelOf(SettingsFragment.this).signOut();
                                    dialog.dismiss();
                                    // Back to sign-in in a fresh task
                                    Intent startIntent = new Intent(SettingsFragment.this.requireActivity(), AuthActivity.class);
                                    // Together these flags clear the existing task, so pressing
                                    // back on the sign-in screen does not return to settings.
                                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    SettingsFragment.this.startActivity(startIntent);
                                    // Finishing the host activity ends the hub along with this
                                    // fragment.
                                    SettingsFragment.this.requireActivity().finish();
                                }
                            })
                            .show();
                } else if (event instanceof SettingsViewModel.Event.OpenCustomTab) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    // The URL bar hides as the page scrolls.
                    builder.enableUrlBarHiding();
                    CustomTabsIntent action = builder.build();
                    Context context = SettingsFragment.this.requireContext();
                    action.launchUrl(context, Uri.parse(((SettingsViewModel.Event.OpenCustomTab) event).getUrl()));
                } else if (event instanceof SettingsViewModel.Event.OpenStoreLink) {
                    SettingsFragment settingsFragment = SettingsFragment.this;
                    Context context = settingsFragment.getContext();
                    Intent intent = null;
                    // Open the installed app when possible, otherwise follow the store link
                    if (context != null) {
                        PackageManager packageManager = context.getPackageManager();
                        if (packageManager != null) {
                            String url = ((SettingsViewModel.Event.OpenStoreLink) event).getUrl();
                            String storeLinkPrefix = SettingsFragment.this.getString(CoreStrings.format_app_store_link);
                            // The package name is the URL with the store-link prefix removed,
                            // case-sensitively; for prefix P and URL "Pcom.example.app" this gives
                            // "com.example.app". If the URL lacks the prefix, the whole URL is
                            // tried as a package name.
                            intent = packageManager.getLaunchIntentForPackage(StringsKt.replace(url, storeLinkPrefix, "", false));
                        }
                    }
                    // No context, no package manager, or no launchable app all end here, opening
                    // the store link itself.
                    if (intent == null) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(((SettingsViewModel.Event.OpenStoreLink) event).getUrl()));
                    }
                    settingsFragment.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads view model data each time the screen resumes.
        getViewModel().refresh();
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

    final class ViewModelInitializer extends Lambda<SettingsViewModel> implements Function0<SettingsViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final SettingsViewModel invoke() {
            // Scoped to the activity, not the fragment, so the view model outlives this fragment's
            // view and instance and is shared with any fragment of the same activity that asks for
            // it.
            return ViewModelProviders.of(SettingsFragment.this.requireActivity(), SettingsFragment.this.getViewModelFactory()).get(SettingsViewModel.class);
        }
    }
}
