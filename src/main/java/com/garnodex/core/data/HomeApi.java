/*
 * Retrofit calls for the home screen: tiles GETs hub/tiles as HomeTile items, and user GETs
 * users/me.
 */
package com.garnodex.core.data;

import com.garnodex.memberships.data.entity.User;

import java.util.List;

import app.shared.core.presentation.home.HomeTile;
import retrofit2.Call;
import retrofit2.http.GET;

/** The home screen's calls for the signed-in member. */
public interface HomeApi {
    @GET("hub/tiles")
    Call<List<HomeTile>> tiles();

    @GET("users/me")
    Call<User> user();
}
