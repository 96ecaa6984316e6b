package com.garnodex.legalshield.di.component;

import com.garnodex.auth.local.AuthDatabase;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.legalshield.di.module.ApplicationModule;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;

/** The app's one object graph; every injector takes its objects from it. */
@Singleton
@Component(modules = {AndroidInjectionModule.class, ApplicationModule.class,
        com.garnodex.servicerequest.di.ServiceRequestModule.class,
})
public interface ApplicationComponent {
    void inject(LegalShieldApplication application);

    AuthDatabase authDatabase();

    com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase serviceRequestDatabase();

    com.garnodex.servicerequest.data.api.ServiceRequestApi serviceRequestApi();

    com.garnodex.servicerequest.di.ViewModelFactory serviceRequestViewModelFactory();
}
