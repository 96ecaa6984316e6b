/*
 * Retrofit turns send into a POST of the request body to chatbot/messages; the returned Call still
 * has to be executed.
 */
package com.garnodex.chatbot.data.remote;

import com.garnodex.chatbot.domain.entity.TextResponse;
import com.garnodex.chatbot.domain.entity.UserRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The chatbot on the server: a question goes in, its answer comes back. */
public interface ChatbotApi {
    @POST("chatbot/messages")
    Call<TextResponse> send(@Body UserRequest request);
}
