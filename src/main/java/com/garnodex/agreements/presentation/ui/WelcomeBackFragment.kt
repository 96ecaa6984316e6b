/*
 * Inflates the welcome-back layout and makes its Continue button send the Finish event through the
 * view model that the activity shares.
 */
package com.garnodex.agreements.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.garnodex.agreements.R
import com.garnodex.agreements.presentation.AgreementsInjector
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel

/** Shown once the consents are sent; Continue leaves the agreements, accepted. */
class WelcomeBackFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_welcome_back, container, false)
        view.findViewById<View>(R.id.welcome_back_continue).setOnClickListener {
            // Scoping to requireActivity returns the same AgreementsViewModel instance the
            // activity observes, so finish reaches the activity; a fragment-scoped provider would
            // return a separate instance.
            ViewModelProviders.of(requireActivity(), AgreementsInjector.viewModelFactory(requireContext()))
                .get(AgreementsViewModel::class.java)
                .finish()
        }
        return view
    }
}
