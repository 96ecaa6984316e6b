/*
 * Declares the Dagger component that joins the feature modules' bindings into one graph. Objects
 * scoped @Singleton in the listed modules live as long as one component instance, so a second
 * component would hold a second set of them. The inject method fills the application's @Inject
 * fields. The other methods hand single objects, mostly per-module ViewModel factories and data
 * sources, to code that cannot take constructor injection.
 */
package com.garnodex.legalshield.di.component;

import com.garnodex.agreements.di.AgreementsModule;
import com.garnodex.agreements.di.AgreementsViewModelFactory;
import com.garnodex.auth.AuthConfiguration;
import com.garnodex.auth.delegate.AuthDelegate;
import com.garnodex.auth.di.AuthModule;
import com.garnodex.auth.local.AuthDatabase;
import com.garnodex.chatbot.di.ChatbotModule;
import com.garnodex.chatbot.factory.ChatbotViewModelFactory;
import com.garnodex.core.di.CoreModule;
import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.legalshield.di.module.ApplicationModule;
import com.garnodex.payments.di.PaymentsModule;
import com.garnodex.quest.injection.QuestModule;
import com.garnodex.quest.injection.QuestViewModelFactory;
import com.garnodex.memberships.data.MembershipsRepository;
import com.garnodex.memberships.di.MembershipsModule;
import com.garnodex.legalshield.di.module.AuthDelegateModule;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;

/** The app's one object graph; every injector takes its objects from it. */
@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        ApplicationModule.class,
        AgreementsModule.class,
        ChatbotModule.class,
        QuestModule.class,
        MembershipsModule.class,
        PaymentsModule.class,
        com.garnodex.servicerequest.di.ServiceRequestModule.class,
        AuthModule.class,
        AuthDelegateModule.class,
        CoreModule.class,
        com.garnodex.account.di.AccountModule.class,
})
public interface ApplicationComponent {
    // Fills the application's @Inject members; AndroidInjectionModule in the module list supplies
    // the injector maps that dagger.android reads.
    void inject(LegalShieldApplication application);

    AuthDatabase authDatabase();

    ChatbotViewModelFactory chatbotViewModelFactory();

    QuestViewModelFactory questViewModelFactory();

    // Several modules each declare a class named ViewModelFactory, so these methods name the types
    // in full and only the method name tells them apart.
    com.garnodex.memberships.injection.ViewModelFactory membershipsViewModelFactory();

    MembershipsRepository membershipsRepository();

    com.garnodex.payments.factory.ViewModelFactory paymentsViewModelFactory();

    AgreementsViewModelFactory agreementsViewModelFactory();

    com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase serviceRequestDatabase();

    com.garnodex.servicerequest.data.api.ServiceRequestApi serviceRequestApi();

    com.garnodex.servicerequest.di.ViewModelFactory serviceRequestViewModelFactory();

    AuthConfiguration authConfiguration();

    com.garnodex.auth.factory.ViewModelFactory authViewModelFactory();

    AuthDelegate authDelegate();

    app.hub.core.di.ViewModelFactory hubViewModelFactory();

    app.shared.core.viewmodel.ViewModelFactory homeViewModelFactory();
}
