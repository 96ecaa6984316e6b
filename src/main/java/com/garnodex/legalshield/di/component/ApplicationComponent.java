package com.garnodex.legalshield.di.component;

import com.garnodex.auth.AuthConfiguration;
import com.garnodex.auth.delegate.AuthDelegate;
import com.garnodex.auth.di.AuthModule;
import com.garnodex.auth.local.AuthDatabase;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.legalshield.di.module.ApplicationModule;
import com.garnodex.legalshield.di.module.AuthDelegateModule;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;

/** The app's one object graph; every injector takes its objects from it. */
@Singleton
@Component(modules = {AndroidInjectionModule.class, ApplicationModule.class,
        AuthModule.class,
        AuthDelegateModule.class})
public interface ApplicationComponent {
    void inject(LegalShieldApplication application);

    AuthDatabase authDatabase();

    AuthConfiguration authConfiguration();

    com.garnodex.auth.factory.ViewModelFactory authViewModelFactory();

    AuthDelegate authDelegate();
}
