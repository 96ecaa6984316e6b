/*
 * Dagger module that supplies the given context and fetches the database and server client from
 * the application's component. The jobs therefore reuse the app's instances instead of building
 * their own.
 */
package com.garnodex.servicerequest.injection.module.app;

import android.content.Context;

import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.legalshield.di.component.ApplicationComponent;
import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase;
import com.garnodex.servicerequest.data.api.ServiceRequestApi;

import dagger.Module;
import dagger.Provides;

/** The worker's context, and the app graph's one database and server client. */
@Module
public class ContextModule {
  private final Context context;

  public ContextModule(Context context) {
    this.context = context;
  }

  @Provides
  Context provideContext() {
    return context;
  }

  @Provides
  ServiceRequestDatabase provideDatabase() {
    return app().serviceRequestDatabase();
  }

  @Provides
  ServiceRequestApi provideApi() {
    return app().serviceRequestApi();
  }

  /**
   * Looked up on every call. The application context must be a LegalShieldApplication, or the cast
   * fails.
   */
  private ApplicationComponent app() {
    return ((LegalShieldApplication) context.getApplicationContext()).getComponent();
  }
}
