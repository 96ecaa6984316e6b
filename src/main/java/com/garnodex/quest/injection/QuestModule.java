/*
 * Dagger provides one Room database for the questionnaires and a Retrofit service for the
 * questionnaire API.
 */
package com.garnodex.quest.injection;

import android.content.Context;

import androidx.room.Room;

import com.garnodex.quest.data.QuestApi;
import com.garnodex.quest.data.QuestDatabase;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** The questionnaires' objects in the app's graph. */
@Module
public class QuestModule {
    @Provides
    @Singleton
    QuestDatabase provideQuestDatabase(Context context) {
        return Room.databaseBuilder(context, QuestDatabase.class, "quest.db").build();
    }

    /**
     * Unscoped, so each injection gets a new proxy created from the shared Retrofit.
     */
    @Provides
    QuestApi provideQuestApi(Retrofit retrofit) {
        return retrofit.create(QuestApi.class);
    }
}
