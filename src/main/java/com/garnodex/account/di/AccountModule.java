/*
 * Dagger module that gives the account feature one AccountsDatabase and one AccountApi per
 * singleton component.
 */
package com.garnodex.account.di;

import android.content.Context;

import androidx.room.Room;

import com.garnodex.account.data.adapter.AccountsDatabase;
import com.garnodex.account.data.api.AccountApi;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** The account screens' server calls and the plans they keep. */
@Module
public abstract class AccountModule {
    @Provides
    @Singleton
    static AccountsDatabase provideAccountsDatabase(Context context) {
        // The file is named accounts.db. Room builds the instance from the class named after
        // AccountsDatabase with an _Impl suffix, AccountsDatabase_Impl.
        return Room.databaseBuilder(context, AccountsDatabase.class, "accounts.db").build();
    }

    @Provides
    @Singleton
    static AccountApi provideAccountApi(Retrofit retrofit) {
        // Built from the shared Retrofit instance, so it uses that instance's base URL and
        // converters.
        return retrofit.create(AccountApi.class);
    }
}
