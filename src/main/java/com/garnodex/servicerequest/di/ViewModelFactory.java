/*
 * Lets Dagger inject the map of view model providers that ServiceRequestModule fills, and passes
 * it unchanged to the shared factory in lib.core.common.
 */
package com.garnodex.servicerequest.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/** Builds the service requests' view models from the app graph. */
public class ViewModelFactory extends lib.core.common.viewmodel.ViewModelFactory {
    @Inject
    public ViewModelFactory(Map<Class<?>, Provider<ViewModel>> creators) {
        super(creators);
    }
}
