/*
 * Supplies the agreements feature's graph entries: a single Room database per component, an API
 * client built from the shared Retrofit, and AgreementsViewModel entered in the class-keyed
 * ViewModel map that AgreementsViewModelFactory receives.
 */
package com.garnodex.agreements.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.room.Room;

import com.garnodex.agreements.data.AgreementsApi;
import com.garnodex.agreements.data.room.AgreementsDatabase;
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import retrofit2.Retrofit;

/** The agreements database, server client and view model. */
@Module
public abstract class AgreementsModule {
    /**
     * Scoped, so the component opens agreements.db once and shares that instance.
     */
    @Provides
    @Singleton
    static AgreementsDatabase provideAgreementsDatabase(Context context) {
        return Room.databaseBuilder(context, AgreementsDatabase.class, "agreements.db").build();
    }

    /**
     * Unscoped: each injection creates a new client from the same Retrofit.
     */
    @Provides
    static AgreementsApi provideAgreementsApi(Retrofit retrofit) {
        return retrofit.create(AgreementsApi.class);
    }

    @Binds
    @IntoMap
    @ClassKey(AgreementsViewModel.class)
    abstract ViewModel bindAgreementsViewModel(AgreementsViewModel viewModel);
}
