/*
 * Dagger module for the core screens. It provides one Retrofit proxy each for HubApi and HomeApi
 * per component, and enters nine view models into a map keyed by their class. Dagger exposes that
 * map as Map<Class<?>, ViewModel> and Map<Class<?>, Provider<ViewModel>> to whatever injects it.
 * Adding a screen takes one more @Binds @IntoMap method, and two entries with the same @ClassKey
 * fail the Dagger build.
 */
package com.garnodex.core.di;

import androidx.lifecycle.ViewModel;

import com.garnodex.core.data.HomeApi;
import com.garnodex.core.data.HubApi;

import javax.inject.Singleton;

import app.hub.core.presentation.viewmodel.AccountViewModel;
import app.hub.core.presentation.viewmodel.FormsViewModel;
import app.hub.core.presentation.viewmodel.HubViewModel;
import app.hub.core.presentation.viewmodel.SettingsViewModel;
import app.shared.core.presentation.home.CoreHomeViewModel;
import app.shared.core.presentation.viewmodel.MemberNumberViewModel;
import app.shared.core.presentation.viewmodel.WebViewViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import lib.core.common.presentation.settings.AboutMyPhoneViewModel;
import lib.core.common.presentation.settings.ContactUsViewModel;
import retrofit2.Retrofit;

/** The hub's, the home screen's and the settings screens' server calls and view models. */
@Module
public abstract class CoreModule {
    @Provides
    @Singleton
    static HubApi provideHubApi(Retrofit retrofit) {
        return retrofit.create(HubApi.class);
    }

    @Provides
    @Singleton
    static HomeApi provideHomeApi(Retrofit retrofit) {
        return retrofit.create(HomeApi.class);
    }

    @Binds
    @IntoMap
    @ClassKey(HubViewModel.class)
    abstract ViewModel bindHubViewModel(HubViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(FormsViewModel.class)
    abstract ViewModel bindFormsViewModel(FormsViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(CoreHomeViewModel.class)
    abstract ViewModel bindCoreHomeViewModel(CoreHomeViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(SettingsViewModel.class)
    abstract ViewModel bindSettingsViewModel(SettingsViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(AccountViewModel.class)
    abstract ViewModel bindAccountViewModel(AccountViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(AboutMyPhoneViewModel.class)
    abstract ViewModel bindAboutMyPhoneViewModel(AboutMyPhoneViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(ContactUsViewModel.class)
    abstract ViewModel bindContactUsViewModel(ContactUsViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(MemberNumberViewModel.class)
    abstract ViewModel bindMemberNumberViewModel(MemberNumberViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(WebViewViewModel.class)
    abstract ViewModel bindWebViewViewModel(WebViewViewModel viewModel);
}
