/*
 * Serves ViewModelProvider requests by looking the requested class up in the injected map and
 * asking its provider for a new instance.
 */
package lib.core.common.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates view models from the graph's view model map, into which every module binds its own.
 * Each module's factory name is this class.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<?>, Provider<ViewModel>> creators;

    @Inject
    public ViewModelFactory(Map<Class<?>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The lookup matches the requested class exactly, so a class that is not itself a key is
        // not found, even if a related class is.
        Provider<ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            throw new IllegalArgumentException("No view model " + modelClass.getName() + " in the graph");
        }
        // cast throws ClassCastException if the provider bound under this key yields another type.
        return modelClass.cast(creator.get());
    }
}
