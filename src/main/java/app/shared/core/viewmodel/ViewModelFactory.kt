package app.shared.core.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import javax.inject.Provider

/** The home screens' factory: the graph's view model map, as the hub's factory reads it. */
class ViewModelFactory @Inject constructor(creators: Map<Class<*>, @JvmSuppressWildcards Provider<ViewModel>>) :
    app.hub.core.di.ViewModelFactory(creators)
