/*
 * Hands the shared base factory the graph's map of ViewModel providers, keyed by class, such as
 * the AgreementsViewModel entry from AgreementsModule.
 */
package com.garnodex.agreements.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/** Creates the view models the graph knows, by class. */
public class AgreementsViewModelFactory extends lib.core.common.viewmodel.ViewModelFactory {
    @Inject
    public AgreementsViewModelFactory(Map<Class<?>, Provider<ViewModel>> creators) {
        super(creators);
    }
}
