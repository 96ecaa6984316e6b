/*
 * Retrofit call that GETs hub/status and parses it into HubStatus.
 */
package com.garnodex.core.data;

import com.garnodex.core.data.entity.HubStatus;

import retrofit2.Call;
import retrofit2.http.GET;

/** The hub's check of the signed-in member. */
public interface HubApi {
    @GET("hub/status")
    Call<HubStatus> status();
}
