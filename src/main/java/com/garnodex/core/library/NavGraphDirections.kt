/*
 * Wraps the graph's global action id in an ActionOnlyNavDirections with no arguments; a global
 * action can be navigated from any destination in its graph.
 */
package com.garnodex.core.library

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** Hand-written stand-in for what safe-args generates for the hub graph's global action. */
class NavGraphDirections private constructor() {
    companion object {
        fun actionGlobalDestination(): NavDirections = ActionOnlyNavDirections(R.id.action_global_destination)
    }
}
