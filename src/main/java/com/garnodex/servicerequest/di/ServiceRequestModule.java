/*
 * Gives the app graph one Room database and one client for the service request API, each built
 * once per component. It also adds the four view models to a map keyed by their class.
 * ViewModelFactory takes that map as its constructor argument, so a view model left out here isn't
 * in it.
 */
package com.garnodex.servicerequest.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.room.Room;

import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase;
import com.garnodex.servicerequest.data.api.ServiceRequestApi;
import com.garnodex.servicerequest.presentation.ui.overview.CasesViewModel;
import com.garnodex.servicerequest.ui.viewmodel.ComposeViewModel;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel;
import com.garnodex.servicerequest.viewmodel.casedetails.CaseDetailsViewModel;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The service requests' objects in the app graph: one database, the server client, the view models. */
@Module
public abstract class ServiceRequestModule {
    @Provides
    @Singleton
    static ServiceRequestDatabase provideDatabase(Context context) {
        // Opens or creates service_requests.db in the app's database directory. No migrations are
        // added, so Room's defaults apply when the schema version changes.
        return Room.databaseBuilder(context, ServiceRequestDatabase.class, "service_requests.db").build();
    }

    @Provides
    @Singleton
    static ServiceRequestApi provideApi(retrofit2.Retrofit retrofit) {
        // Uses the Retrofit the graph provides, so its base URL and converters come from there.
        return retrofit.create(ServiceRequestApi.class);
    }

    @Binds
    @IntoMap
    @ClassKey(ComposeViewModel.class)
    abstract ViewModel bindCompose(ComposeViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(CaseDetailsViewModel.class)
    abstract ViewModel bindCaseDetails(CaseDetailsViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(DocumentUploadViewModel.class)
    abstract ViewModel bindDocumentUpload(DocumentUploadViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(CasesViewModel.class)
    abstract ViewModel bindCases(CasesViewModel viewModel);
}
