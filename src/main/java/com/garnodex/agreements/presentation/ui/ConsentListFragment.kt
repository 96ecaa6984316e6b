/*
 * Shows consent records in a vertical list backed by an AgreementsViewModel shared with the host
 * activity, and moves on to the welcome-back screen once that view model reports completion.
 * onAttach injects dependencies and starts a lead for the token in the navigation arguments.
 * onCreateView inflates the layout, wires the view model into the binding and the list, and
 * subscribes to its events.
 */
package com.garnodex.agreements.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.agreements.AgreementLayoutIds
import com.garnodex.agreements.AgreementsNavIds
import com.garnodex.agreements.BR
import com.garnodex.agreements.data.room.entity.ConsentRecord
import com.garnodex.agreements.databinding.FragmentConsentListBinding
import com.garnodex.agreements.di.AgreementsViewModelFactory
import com.garnodex.agreements.presentation.AgreementsInjector
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel
import com.garnodex.presentation.BindingHelper
import com.garnodex.presentation.adapter.ConsentAdapter
import javax.inject.Inject

class ConsentListFragment : Fragment() {

    /**
     * Set by AgreementsInjector in onAttach; the lazy viewModel below reads it, so it must not be
     * touched before injection.
     */
    @Inject lateinit var viewModelFactory: AgreementsViewModelFactory

    private val navArgs: ConsentListFragmentArgs by navArgs()

    private val viewModel by lazy {
        // Scoped to the activity, so fragments of the same activity get the same instance and its
        // state.
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(AgreementsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Runs first because the lazy viewModel, used just below, needs viewModelFactory.
        AgreementsInjector.inject(this)
        super.onAttach(context)
        val bundle = arguments
        // navArgs cannot build the args without an arguments bundle, so a lead is only created
        // when arguments were supplied.
        if (bundle != null) {
            viewModel.createLead(navArgs.userToken)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The selector returns the same item layout for every record.
        val consentAdapter = ConsentAdapter(BR.consent, viewModel) { _: ConsentRecord ->
            AgreementLayoutIds.CONSENT_ITEM
        }

        var root: View? = null
        // Both branches set root, which is later searched for the list and returned.
        val binding: ViewDataBinding = if (viewModel.useWrappedLayout) {
            val wrapped = BindingHelper.inflateWrapped(this, AgreementLayoutIds.FRAGMENT_CONSENT_LIST, container)
            BindingHelper.setUpDecoration(this, wrapped.decoration)
            root = wrapped.root
            wrapped.binding
        } else {
            DataBindingUtil.inflate<FragmentConsentListBinding>(
                inflater,
                AgreementLayoutIds.FRAGMENT_CONSENT_LIST,
                container,
                false
            ).also {
                root = it.root
            }
        }
        binding.also {
            // Ties LiveData in the layout to the view lifecycle, so updates stop when the view is
            // destroyed.
            it.lifecycleOwner = viewLifecycleOwner
            it.setVariable(BR.viewModel, viewModel)
        }

        (root as ViewGroup).findViewById<RecyclerView>(AgreementsNavIds.RCV_CONSENT).apply {
            adapter = consentAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        observeState()
        return root
    }

    private fun observeState() {
        // Observed with the view lifecycle, so each new view registers its own observer and it is
        // dropped when that view is destroyed.
        viewModel.events.observe(
            viewLifecycleOwner,
            Observer { event ->
                when (event) {
                    is AgreementsViewModel.AgreementsEvent.Completed -> {
                        findNavController().apply {
                            // Pops everything above this list while keeping it, then pushes the
                            // welcome-back screen on top, so back returns here.
                            popBackStack(AgreementsNavIds.FRAGMENT_CONSENT_LIST, false)
                            navigate(AgreementsNavIds.FRAGMENT_WELCOME_BACK)
                        }
                        // Clear the event so it is handled only once
                        viewModel.events.value = null
                    }
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
