/*
 * Wraps the home destination's detail action id in an ActionOnlyNavDirections, so navigating with
 * it passes no arguments to the target destination.
 */
package com.garnodex.core.presentation.ui.hub.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garnodex.core.library.R

/** Hand-written stand-in for what safe-args generates for the home destination's action. */
class CoreHomeFragmentDirections private constructor() {
    companion object {
        fun actionCoreHomeFragmentToDetail(): NavDirections = ActionOnlyNavDirections(R.id.action_coreHomeFragment_to_detail)
    }
}
