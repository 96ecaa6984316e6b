/*
 * Shows one list of cases, open or closed, as set by newInstance. It reads CasesViewModel from its
 * parent fragment and observes the matching LiveData for as long as its view lives. Each list it
 * receives goes both to the recycler adapter and to the layout's items variable. Picking a case
 * starts the details screen with the case's local id.
 */
package com.garnodex.servicerequest.presentation.ui.overview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnodex.presentation.adapter.BoundRecyclerAdapter
import com.garnodex.servicerequest.BR
import com.garnodex.servicerequest.R
import com.garnodex.servicerequest.common.android.Injector
import com.garnodex.servicerequest.databinding.FragmentOpenCasesBinding
import com.garnodex.servicerequest.domain.entity.Case
import com.garnodex.servicerequest.presentation.ui.casedetails.CaseDetailsActivity

/** The open or the closed cases of the overview (the closed cases' binding is the open ones'); a row opens the case. */
class CasesFragment : Fragment() {

    /**
     * Needs the arguments from newInstance, because requireArguments throws when none were set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val closed = requireArguments().getBoolean(ARG_CLOSED)
        val binding = DataBindingUtil.inflate<FragmentOpenCasesBinding>(inflater,
            if (closed) R.layout.fragment_closed_cases else R.layout.fragment_open_cases, container, false)
        // Every row uses the same case layout, bound through the item variable with this fragment.
        val adapter = BoundRecyclerAdapter<Case>(BR.item, this) { R.layout.item_view_case }
        with(binding.casesList) {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
        }
        // Scoped to the parent, so both lists and the overview share one CasesViewModel and its
        // single synchronization request. requireParentFragment throws if this fragment is not
        // nested.
        val viewModel = ViewModelProviders.of(requireParentFragment(), Injector.factory(requireContext())).get(CasesViewModel::class.java)
        (if (closed) viewModel.closedCases else viewModel.openCases).observe(viewLifecycleOwner, Observer { cases ->
            adapter.setItems(cases)
            binding.setVariable(BR.items, cases)
        })
        return binding.root
    }

    fun onCaseSelected(case: Case) {
        // The extra is the local Room id, not the server's id.
        startActivity(Intent(requireContext(), CaseDetailsActivity::class.java).putExtra("key_local_case_id", case.id))
    }

    companion object {
        private const val ARG_CLOSED = "closed"

        fun newInstance(closed: Boolean) = CasesFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_CLOSED, closed) }
        }
    }
}
