/*
 * Provides the app-wide objects built from the Application: its Context, the auth and core
 * configurations read from string resources, Gson, the Room auth database, and the OkHttp and
 * Retrofit clients. A Retrofit call passes through the OkHttpClient, whose interceptor reads the
 * current token from AuthDatabase on every request. Singletons here last as long as the component,
 * and the unscoped providers run again on each injection.
 */
package com.garnodex.legalshield.di.module;

import android.app.Application;
import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.Room;

import com.garnodex.auth.AuthConfiguration;
import com.garnodex.auth.domain.entity.AccessToken;
import com.garnodex.auth.local.AuthDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.launchdarkly.android.LDClient;
import com.legalshield.MembersOnly.R;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import lib.core.common.CoreConfiguration;
import lib.core.common.FeatureConfiguration;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
        // Both ids are read from string resources once, at first injection, because the result is
        // a singleton.
        return new AuthConfiguration(application.getString(R.string.api_client_id), application.getString(R.string.google_server_client_id));
    }

    @Provides
    FeatureConfiguration provideDefaultFeatureConfiguration() {
        // Unscoped: each injection gets a new FeatureConfiguration built with its defaults.
        return new FeatureConfiguration();
    }

    @Provides
    LDClient provideLdClient() {
        // Unscoped: each injection calls LDClient.get() again rather than the graph holding one
        // client.
        return LDClient.get();
    }

    @Provides
    @Singleton
    CoreConfiguration provideCoreConfiguration() {
        // This base URL feeds Retrofit.Builder.baseUrl, which throws IllegalArgumentException
        // unless the URL ends in a slash.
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
        // the server's dates: a birth date, or the day a record was made
        return new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    }

    @Provides
    @Singleton
    AuthDatabase provideAuthDatabase() {
        // Changing the file name opens a new, empty database, so previously stored tokens are no
        // longer found.
        return Room.databaseBuilder(application, AuthDatabase.class, "auth.db").build();
    }

    // Every request carries the signed-in member's token, when there is one.
    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(final AuthDatabase authDatabase) {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Runs on the thread that executes the call. allowMainThreadQueries is not set, so
                // Room rejects this query on the main thread, and calls through this client must
                // run elsewhere.
                AccessToken token = authDatabase.accessTokenDao().getToken();
                // A header the caller set itself is kept. Without a stored token, the request goes
                // out unchanged.
                if (token != null && request.header("Authorization") == null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token.getAccessToken()).build();
                }
                Response response = chain.proceed(request);
                // the server no longer knows the token: it is forgotten, as sign-out forgets it
                if (token != null && response.code() == 401) {
                    // Deletes every stored token, not just the one sent; the 401 response is still
                    // returned to the caller unchanged.
                    authDatabase.accessTokenDao().deleteAll();
                }
                return response;
            }
        }).build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient client, Gson gson, CoreConfiguration configuration) {
        // Converters use the Gson above, so its year-month-day date format applies to every Date
        // in request and response bodies.
        return new Retrofit.Builder()
                .baseUrl(configuration.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
