/*
 * Puts each auth view model into the graph's map from Class to Provider of ViewModel, keyed by the
 * view model's own class; this map is what ViewModelFactory receives. Each @Binds entry only
 * exposes the concrete type as ViewModel, so Dagger must be able to build that type itself, for
 * instance through an @Inject constructor. Two entries with the same key fail the Dagger build, so
 * a new screen's view model needs its own key class.
 */
package com.garnodex.auth.di;

import androidx.lifecycle.ViewModel;

import com.garnodex.auth.presentation.viewmodel.AccountHelpViewModel;
import com.garnodex.auth.presentation.viewmodel.AccountLoadingViewModel;
import com.garnodex.auth.presentation.viewmodel.AuthViewModel;
import com.garnodex.auth.presentation.viewmodel.ConnectViewModel;
import com.garnodex.auth.presentation.viewmodel.CreateAccountViewModel;
import com.garnodex.auth.presentation.viewmodel.ForgotEmailViewModel;
import com.garnodex.auth.presentation.viewmodel.LoginViewModel;
import com.garnodex.auth.presentation.viewmodel.PasswordChangeViewModel;
import com.garnodex.auth.presentation.viewmodel.ResetPasswordViewModel;
import com.garnodex.auth.presentation.viewmodel.SignUpViewModel;
import com.garnodex.auth.presentation.viewmodel.WelcomeViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The auth screens' view models, for the ViewModelFactory. */
@Module
public abstract class AuthModule {
    /**
     * The key is the class itself, so looking up AuthViewModel.class in the map finds this
     * provider.
     */
    @Binds @IntoMap @ClassKey(AuthViewModel.class)
    abstract ViewModel auth(AuthViewModel viewModel);

    @Binds @IntoMap @ClassKey(AccountHelpViewModel.class)
    abstract ViewModel accountHelp(AccountHelpViewModel viewModel);

    @Binds @IntoMap @ClassKey(AccountLoadingViewModel.class)
    abstract ViewModel accountLoading(AccountLoadingViewModel viewModel);

    /**
     * ConnectViewModel backs both connect layouts through this one map entry.
     */
    @Binds @IntoMap @ClassKey(ConnectViewModel.class)
    abstract ViewModel connect(ConnectViewModel viewModel);

    @Binds @IntoMap @ClassKey(CreateAccountViewModel.class)
    abstract ViewModel createAccount(CreateAccountViewModel viewModel);

    @Binds @IntoMap @ClassKey(ForgotEmailViewModel.class)
    abstract ViewModel forgotEmail(ForgotEmailViewModel viewModel);

    @Binds @IntoMap @ClassKey(LoginViewModel.class)
    abstract ViewModel login(LoginViewModel viewModel);

    @Binds @IntoMap @ClassKey(PasswordChangeViewModel.class)
    abstract ViewModel passwordChange(PasswordChangeViewModel viewModel);

    @Binds @IntoMap @ClassKey(ResetPasswordViewModel.class)
    abstract ViewModel resetPassword(ResetPasswordViewModel viewModel);

    @Binds @IntoMap @ClassKey(SignUpViewModel.class)
    abstract ViewModel signUp(SignUpViewModel viewModel);

    @Binds @IntoMap @ClassKey(WelcomeViewModel.class)
    abstract ViewModel welcome(WelcomeViewModel viewModel);
}
