/*
 * Retrofit call that fetches users/me as an AccountUser. Callers execute it themselves, off the
 * main thread.
 */
package com.garnodex.account.data.api;

import com.garnodex.account.data.model.AccountUser;

import retrofit2.Call;
import retrofit2.http.GET;

/** The signed-in member's memberships, with their accounts and plans. */
public interface AccountApi {
    @GET("users/me")
    Call<AccountUser> user();
}
