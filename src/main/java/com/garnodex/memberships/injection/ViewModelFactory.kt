package com.garnodex.memberships.injection

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import javax.inject.Provider

/** Creates this package's view models from the graph (MembershipsModule binds them). */
class ViewModelFactory @Inject constructor(creators: Map<Class<*>, @JvmSuppressWildcards Provider<ViewModel>>) :
    lib.core.common.viewmodel.ViewModelFactory(creators)
