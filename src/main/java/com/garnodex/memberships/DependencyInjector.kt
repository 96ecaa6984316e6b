/*
 * Fills the lateinit viewModelFactory of each memberships screen with the factory from the
 * application's component. The fragments call it from onAttach and the activity before
 * super.onCreate, both before their lazy view model is first read. Reading the view model earlier
 * would fail because the field is still unset.
 */
package com.garnodex.memberships

import android.content.Context
import com.garnodex.legalshield.LegalShieldApplication
import com.garnodex.memberships.injection.ViewModelFactory
import com.garnodex.memberships.presentation.ui.AddFamilyMemberActivity
import com.garnodex.memberships.presentation.ui.FamilyMemberDetailsFragment
import com.garnodex.memberships.presentation.ui.FamilyMembersFragment
import com.garnodex.memberships.presentation.ui.profile.EditProfileFragment

/** Gives this package's screens their view model factory from the app's graph. */
object DependencyInjector {
    fun inject(fragment: FamilyMembersFragment) {
        fragment.viewModelFactory = factory(fragment.requireContext())
    }

    fun inject(fragment: FamilyMemberDetailsFragment) {
        fragment.viewModelFactory = factory(fragment.requireContext())
    }

    fun inject(fragment: EditProfileFragment) {
        fragment.viewModelFactory = factory(fragment.requireContext())
    }

    fun inject(activity: AddFamilyMemberActivity) {
        activity.viewModelFactory = factory(activity)
    }

    /**
     * The cast needs the application object to be a LegalShieldApplication, otherwise it throws
     * ClassCastException.
     */
    private fun factory(context: Context): ViewModelFactory =
        (context.applicationContext as LegalShieldApplication).component.membershipsViewModelFactory()
}
