/*
 * Gives the hub its own injectable factory type, which builds each view model from the graph's map
 * of view model classes to providers.
 */
package app.hub.core.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/** The hub's view models, from the graph's view model map. */
public class ViewModelFactory extends lib.core.common.viewmodel.ViewModelFactory {
    @Inject
    public ViewModelFactory(Map<Class<?>, Provider<ViewModel>> creators) {
        super(creators);
    }
}
