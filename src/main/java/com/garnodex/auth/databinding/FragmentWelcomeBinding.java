/*
 * Backs the welcome screen: four buttons call WelcomeViewModel's register, sign-in, terms and
 * learn-more handlers, while the tab layout and pager are only exposed for the screen to set up.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.WelcomeViewModel;

/** Binding for layout/fragment_welcome. */
public class FragmentWelcomeBinding extends AuthBinding {
    public final TabLayout tabLayout;
    public final ViewPager pager;
    public final Button welcomeRegister;
    public final Button welcomeSignIn;
    public final Button welcomeTerms;
    public final Button welcomeLearnMore;

    public FragmentWelcomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The tab layout and pager are found directly, keeping their tags, and bind never touches
        // them.
        tabLayout = root.findViewById(R.id.tab_layout);
        pager = root.findViewById(R.id.pager);
        welcomeRegister = view(R.id.welcome_register);
        welcomeSignIn = view(R.id.welcome_sign_in);
        welcomeTerms = view(R.id.welcome_terms);
        welcomeLearnMore = view(R.id.welcome_learn_more);
    }

    @Override
    protected void bind(boolean wire) {
        WelcomeViewModel model = (WelcomeViewModel) vm;
        // Listeners are set on the first pass for a view model; later passes skip this.
        if (wire) {
            click(welcomeRegister, model::onRegisterClicked);
            click(welcomeSignIn, model::onSignInClicked);
            click(welcomeTerms, model::onTermsClicked);
            click(welcomeLearnMore, model::onLearnMoreClicked);
        }
    }
}
