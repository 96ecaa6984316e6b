/*
 * Passes the Dagger-injected view model map from AuthModule to the shared base factory, adding no
 * behavior of its own.
 */
package com.garnodex.auth.factory;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/** Makes the auth screens' view models from the graph's view model map (AuthModule). */
public class ViewModelFactory extends lib.core.common.viewmodel.ViewModelFactory {
    @Inject
    public ViewModelFactory(Map<Class<?>, Provider<ViewModel>> creators) {
        super(creators);
    }
}
