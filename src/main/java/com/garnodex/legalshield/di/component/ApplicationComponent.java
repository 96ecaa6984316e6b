package com.garnodex.legalshield.di.component;

import com.garnodex.agreements.di.AgreementsModule;
import com.garnodex.agreements.di.AgreementsViewModelFactory;
import com.garnodex.auth.local.AuthDatabase;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.legalshield.di.module.ApplicationModule;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;

/** The app's one object graph; every injector takes its objects from it. */
@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        ApplicationModule.class,
        AgreementsModule.class,
})
public interface ApplicationComponent {
    void inject(LegalShieldApplication application);

    AuthDatabase authDatabase();

    AgreementsViewModelFactory agreementsViewModelFactory();
}
