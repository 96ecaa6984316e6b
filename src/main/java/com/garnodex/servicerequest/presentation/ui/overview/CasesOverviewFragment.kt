/*
 * The requests tab. It creates the shared CasesViewModel when it is created and inflates the
 * overview layout with its title. The new-request button opens the compose screen. On first
 * creation it places an open and a closed CasesFragment into their containers.
 */
package com.garnodex.servicerequest.presentation.ui.overview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.garnodex.presentation.BindingHelper
import com.garnodex.servicerequest.R
import com.garnodex.servicerequest.common.android.Injector
import com.garnodex.servicerequest.databinding.FragmentCasesOverviewBinding
import com.garnodex.servicerequest.presentation.ui.compose.ComposeActivity

/** The requests tab: the open and the closed cases, and a button for a new request. */
class CasesOverviewFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so that the synchronization starts with the tab.
        ViewModelProviders.of(this, Injector.factory(requireContext())).get(CasesViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result = BindingHelper.inflate(this, R.layout.fragment_cases_overview, container, R.string.sr_requests_title)
        val binding = result.binding as FragmentCasesOverviewBinding
        // No extra is passed, so the compose screen gets no case to reply to.
        binding.newRequest.setOnClickListener { startActivity(Intent(requireContext(), ComposeActivity::class.java)) }
        // After recreation the fragment manager restores both child lists itself. Replacing them
        // here would swap them for new instances.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.openCases, CasesFragment.newInstance(false))
                .replace(R.id.closedCases, CasesFragment.newInstance(true))
                .commit()
        }
        return result.root
    }
}
