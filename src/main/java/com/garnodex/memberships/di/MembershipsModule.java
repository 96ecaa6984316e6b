/*
 * Dagger module for the memberships package. It builds one MembershipsApi from the app's Retrofit,
 * and it puts each view model into the class-keyed map of providers that ViewModelFactory receives
 * in its constructor.
 */
package com.garnodex.memberships.di;

import androidx.lifecycle.ViewModel;

import com.garnodex.memberships.data.MembershipsApi;
import com.garnodex.memberships.viewmodels.family.AddFamilyMemberViewModel;
import com.garnodex.memberships.viewmodels.family.FamilyMemberDetailsViewModel;
import com.garnodex.memberships.viewmodels.family.FamilyMembersViewModel;
import com.garnodex.memberships.viewmodels.profile.EditProfileViewModel;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import retrofit2.Retrofit;

/** The memberships server client and view models. */
@Module
public abstract class MembershipsModule {
    /**
     * Singleton, so every repository call goes through the same Retrofit proxy.
     */
    @Provides
    @Singleton
    static MembershipsApi provideMembershipsApi(Retrofit retrofit) {
        return retrofit.create(MembershipsApi.class);
    }

    /**
     * The ClassKey must be the class the screens pass to ViewModelProviders.get, the same class
     * that is bound here.
     */
    @Binds
    @IntoMap
    @ClassKey(FamilyMembersViewModel.class)
    abstract ViewModel familyMembersViewModel(FamilyMembersViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(FamilyMemberDetailsViewModel.class)
    abstract ViewModel familyMemberDetailsViewModel(FamilyMemberDetailsViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(AddFamilyMemberViewModel.class)
    abstract ViewModel addFamilyMemberViewModel(AddFamilyMemberViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(EditProfileViewModel.class)
    abstract ViewModel editProfileViewModel(EditProfileViewModel viewModel);
}
