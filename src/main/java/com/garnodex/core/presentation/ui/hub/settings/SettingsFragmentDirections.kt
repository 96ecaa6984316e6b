/*
 * Builds the settings screen's directions to the plans destination, carrying one boolean argument.
 */
package com.garnodex.core.presentation.ui.hub.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garnodex.account.presentation.PlansFragment
import com.garnodex.core.library.R

/** Hand-written stand-in for safe-args' directions from the settings screen: its plans action. */
class SettingsFragmentDirections private constructor() {
    private class Plans(private val details: Boolean) : NavDirections {
        override fun getActionId() = R.id.action_settings_plans

        /**
         * Stored under PlansFragment.DETAILS in a new Bundle on each call; for example,
         * createDirections(true) yields action_settings_plans with DETAILS set to true.
         */
        override fun getArguments() = Bundle().apply { putBoolean(PlansFragment.DETAILS, details) }
    }

    companion object {
        fun createDirections(details: Boolean): NavDirections = Plans(details)
    }
}
