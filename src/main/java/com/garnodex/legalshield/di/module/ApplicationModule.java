package com.garnodex.legalshield.di.module;

import android.app.Application;
import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;

import com.garnodex.auth.AuthConfiguration;
import com.google.gson.Gson;
import com.launchdarkly.android.LDClient;
import com.legalshield.MembersOnly.R;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import lib.core.common.CoreConfiguration;
import lib.core.common.FeatureConfiguration;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app-wide objects: configurations, the flag client, and the server client every module uses. */
@Module
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    Application provideApplication() {
        return application;
    }

    @Provides
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    AuthConfiguration provideAuthConfiguration() {
        return new AuthConfiguration(application.getString(R.string.api_client_id), application.getString(R.string.google_server_client_id));
    }

    @Provides
    FeatureConfiguration provideDefaultFeatureConfiguration() {
        return new FeatureConfiguration();
    }

    @Provides
    LDClient provideLdClient() {
        return LDClient.get();
    }

    @Provides
    @Singleton
    CoreConfiguration provideCoreConfiguration() {
        return new CoreConfiguration(application.getString(R.string.api_base_url));
    }

    // Server calls run here and post their results. It is the architecture components' I/O
    // executor, so a test can make it run on the calling thread (ArchTaskExecutor.setDelegate).
    @Provides
    @Named("io")
    Executor provideIoExecutor() {
        return ArchTaskExecutor.getIOThreadExecutor();
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient client, Gson gson, CoreConfiguration configuration) {
        return new Retrofit.Builder()
                .baseUrl(configuration.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
