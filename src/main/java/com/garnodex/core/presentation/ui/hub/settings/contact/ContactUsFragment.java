/*
 * Shows the Contact Us screen and turns contact actions from an activity-scoped view model into
 * outgoing intents. After injection on attach, onCreateView inflates the data-bound layout, binds
 * the view model and starts observing its action stream against the view's lifecycle. Each action
 * opens the website in a viewer, fills the dialer with the phone number, or starts a mail compose
 * to the email address. All three targets come from string resources.
 */
package com.garnodex.core.presentation.ui.hub.settings.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.CoreResourceIds;
import com.garnodex.core.library.CoreStringIds;
import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.BindingResult;
import com.garnodex.presentation.ScreenTracker;

import lib.core.common.Injector;
import lib.core.common.data.Resource;
import lib.core.common.presentation.settings.ContactUsViewModel;
import lib.core.common.presentation.settings.ContactUsViewModel.Action;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class ContactUsFragment extends Fragment {

    private final Lazy viewModelLazy = LazyKt.lazy(new ContactUsViewModelLazy());
    public ViewModelProvider.Factory viewModelFactory;
    private HashMap viewCache;

    // Opens the website, dialer or mail app for the chosen contact action.
    private final void observeActions() {
        // Observing with the view lifecycle owner ties the observer to this view, so it is removed
        // when the view is destroyed and added again on the next onCreateView.
        getViewModel().getActions().observe(getViewLifecycleOwner(), new Observer<Resource<? extends Action>>() {
            @Override
            public final void onChanged(Resource<? extends Action> resource) {
                // A null action, or an action of any other type, matches none of the branches
                // below and opens nothing.
                Action action = resource.getData();
                if (action instanceof Action.OpenWebsite) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(CoreStringIds.websiteUrl))));
                } else if (action instanceof Action.DialPhone) {
                    // DIAL only opens the dialer with the number filled in; it does not place the
                    // call.
                    startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + ContactUsFragment.this.getString(CoreStringIds.phoneNumber))));
                } else if (action instanceof Action.SendEmail) {
                    // SENDTO with a mailto URI targets email apps, with the configured address as
                    // recipient.
                    startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + ContactUsFragment.this.getString(CoreStringIds.emailAddress))));
                }
            }
        });
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    public void onAttach(Context context) {
        // Must run before the view model is first read, since the lazy creator uses the
        // viewModelFactory set here.
        Injector.inject(this);
        super.onAttach(context);
        ScreenTracker.trackScreen(this, "Contact Us");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        BindingResult result = BindingHelper.inflate(this, CoreResourceIds.contactUsLayout, viewGroup, getResources().getString(CoreStringIds.contactUsTitle));
        result.getBinding().setVariable(BR.contactUsViewModel, getViewModel());
        BindingHelper.setupHeader(this, result.getHeader(), null, 2, null);
        // Called on every view creation; the previous observer has already gone with the old
        // view's lifecycle.
        observeActions();
        return result.getView();
    }

    private final ContactUsViewModel getViewModel() {
        return (ContactUsViewModel) this.viewModelLazy.getValue();
    }

    // Creates the view model on first access, scoped to the host activity.
    private final class ContactUsViewModelLazy implements Function0<ContactUsViewModel> {

        @Override
        public final ContactUsViewModel invoke() {
            return ViewModelProviders.of(ContactUsFragment.this.requireActivity(), getViewModelFactory()).get(ContactUsViewModel.class);
        }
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
        clearViewCache();
    }
}
