/*
 * Wraps one action id in an ActionOnlyNavDirections, which carries no arguments, so a caller can
 * hand the result straight to NavController.navigate.
 */
package com.garnodex.core.library

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** Hand-written stand-in for what safe-args generates for the hub graph's contact-us action. */
class CoreNavDirections private constructor() {
    companion object {
        fun createDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_core_contact_us)
    }
}
