/*
 * Displays the member numbers held by a view model: loading starts when the fragment attaches, and
 * the view built in onCreateView observes the list and rebuilds one data-bound row per entry
 * inside memberNumbersLayout. The view model is created lazily from the injected factory, so
 * injection comes first in onAttach.
 */
package com.garnodex.core.presentation.ui.hub.settings.membernumber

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

import com.garnodex.core.data.entity.MemberNumber
import com.garnodex.core.library.BR
import com.garnodex.core.library.R
import com.garnodex.core.library.databinding.FragmentMemberNumberBinding
import com.garnodex.memberships.BR as MembershipsBR
import com.garnodex.presentation.ScreenTracker
import com.garnodex.presentation.inflate
import com.garnodex.presentation.setupToolbar

import app.shared.core.Injector
import app.shared.core.viewmodel.ViewModelFactory
import app.shared.core.presentation.viewmodel.MemberNumberViewModel

class MemberNumberFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved on first access, which happens in onAttach through loadMemberNumbers; it reads
     * viewModelFactory at that moment, so the factory must already be set or the lateinit access
     * throws.
     */
    private val viewModel: MemberNumberViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(MemberNumberViewModel::class.java) }

    override fun onAttach(context: Context) {
        Injector.injectFragment(this)
        super.onAttach(context)
        ScreenTracker.track(this, "Member Number")
        viewModel.loadMemberNumbers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bindingResult = inflate(this, R.layout.fragment_member_number, container, resources.getString(R.string.memberNumberTitle))
        bindingResult.binding().apply {
            // Ties binding updates to the view lifecycle rather than the fragment, so LiveData
            // bound in the layout stops updating once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            setVariable(BR.viewModel, viewModel)
        }
        viewModel.memberNumbers().observe(viewLifecycleOwner, Observer<List<MemberNumber>> { memberNumbers ->
            // One inflated row per member number, replacing the rows of an earlier emission
            (bindingResult.binding() as FragmentMemberNumberBinding).memberNumbersLayout.removeAllViews()
            memberNumbers.forEach {
                DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.view_member_number_row, view as ViewGroup, false).run {
                    // Row variables use the ids from the memberships BR, not the library BR used
                    // for the screen binding.
                    setVariable(MembershipsBR.name, it.name)
                    setVariable(MembershipsBR.id, it.id)
                    (bindingResult.binding() as FragmentMemberNumberBinding).memberNumbersLayout.addView(this.root)
                }
            }
        })
        setupToolbar(this, bindingResult.toolbar())
        return bindingResult.view()
    }
}
