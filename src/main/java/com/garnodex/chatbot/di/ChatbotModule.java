/*
 * Dagger module that gives the graph one ChatbotDatabase on the file chatbot.db and a ChatbotApi
 * made from the app's Retrofit.
 */
package com.garnodex.chatbot.di;

import android.content.Context;

import androidx.room.Room;

import com.garnodex.chatbot.data.local.ChatbotDatabase;
import com.garnodex.chatbot.data.remote.ChatbotApi;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** The chatbot's objects in the app's graph: its one database and its server client. */
@Module
public class ChatbotModule {
    @Provides
    @Singleton
    ChatbotDatabase provideChatbotDatabase(Context context) {
        // Room opens the file on first use, not here.
        return Room.databaseBuilder(context, ChatbotDatabase.class, "chatbot.db").build();
    }

    /**
     * Unscoped, so each injection gets a fresh Retrofit proxy.
     */
    @Provides
    ChatbotApi provideChatbotApi(Retrofit retrofit) {
        return retrofit.create(ChatbotApi.class);
    }
}
