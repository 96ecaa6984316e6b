/*
 * Static entry points the service request activities call to get their view model factory from the
 * application's component. The fields they fill stay unset until the matching inject has run.
 */
package com.garnodex.servicerequest.common.android;

import android.content.Context;

import com.garnodex.legalshield.LegalShieldApplication;
import com.garnodex.presentation.components.ProgressOverlay;
import com.garnodex.servicerequest.di.ViewModelFactory;
import com.garnodex.servicerequest.presentation.ui.casedetails.CaseDetailsActivity;
import com.garnodex.servicerequest.presentation.ui.compose.ComposeActivity;
import com.garnodex.servicerequest.presentation.ui.documentupload.DocumentUploadActivity;

/** Sets the service request screens' objects from the app graph. */
public final class Injector {
    private Injector() {
    }

    public static void inject(ComposeActivity activity) {
        activity.viewModelFactory = factory(activity);
    }

    public static void inject(CaseDetailsActivity activity) {
        activity.setViewModelFactory(factory(activity));
    }

    public static void inject(DocumentUploadActivity activity) {
        activity.viewModelFactory = factory(activity);
        // A new overlay on every call, built on the activity passed in.
        activity.progressView = new ProgressOverlay(activity);
    }

    public static ViewModelFactory factory(Context context) {
        // Going through getApplicationContext lets any Context work here. The application must be
        // a LegalShieldApplication, or the cast throws ClassCastException.
        return ((LegalShieldApplication) context.getApplicationContext()).getComponent().serviceRequestViewModelFactory();
    }
}
