/*
 * A Dagger module that supplies the payments API by having the app's Retrofit instance generate an
 * implementation of the PaymentsApi interface.
 */
package com.garnodex.payments.di;

import com.garnodex.payments.data.PaymentsApi;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** The payments module's objects; the cart, repository and view models are built by their constructors. */
@Module
public class PaymentsModule {
    @Provides
    PaymentsApi providePaymentsApi(Retrofit retrofit) {
        return retrofit.create(PaymentsApi.class);
    }
}
