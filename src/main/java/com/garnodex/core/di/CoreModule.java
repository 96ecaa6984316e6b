package com.garnodex.core.di;

import androidx.lifecycle.ViewModel;

import com.garnodex.core.data.HomeApi;
import com.garnodex.core.data.HubApi;

import javax.inject.Singleton;

import app.hub.core.presentation.viewmodel.FormsViewModel;
import app.hub.core.presentation.viewmodel.HubViewModel;
import app.shared.core.presentation.home.CoreHomeViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import retrofit2.Retrofit;

/** The hub's and the home screen's server calls and view models. */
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
}
