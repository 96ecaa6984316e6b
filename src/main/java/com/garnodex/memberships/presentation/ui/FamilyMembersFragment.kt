/*
 * Lists family members from FamilyMembersViewModel as tappable rows and turns the view model's
 * events into navigation. onAttach injects the factory before the lazy viewModel is first used,
 * then asks it to load members. onCreateView wires two observers to the view lifecycle: one
 * rebuilds the rows on each members update, the other opens the add screen or a details dialog and
 * then clears the event. Row clicks send member ids back to the view model, which replies through
 * the events stream.
 */
package com.garnodex.memberships.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garnodex.memberships.BR
import com.garnodex.memberships.DependencyInjector
import com.garnodex.memberships.R
import com.garnodex.memberships.databinding.FamilyMembersFragmentBinding
import com.garnodex.memberships.injection.ViewModelFactory
import com.garnodex.memberships.viewmodels.family.FamilyMemberItem
import com.garnodex.memberships.viewmodels.family.FamilyMembersViewModel
import com.garnodex.memberships.viewmodels.family.FamilyMembersViewModel.FamilyMembersEvent
import javax.inject.Inject

class FamilyMembersFragment : Fragment() {

    /**
     * Set by DependencyInjector.inject in onAttach; as a lateinit property it throws if read
     * before then.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved on first access, so viewModelFactory must already be injected; being scoped to the
     * fragment, it outlives view recreation.
     */
    private val viewModel: FamilyMembersViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FamilyMembersViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Runs before loadMembers because that call is the first access to the lazy viewModel,
        // which needs the factory.
        DependencyInjector.inject(this)
        super.onAttach(context)
        viewModel.loadMembers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        observeViewModel()

        val binding = DataBindingUtil.inflate<FamilyMembersFragmentBinding>(
            inflater,
            R.layout.family_members,
            container,
            false
        )
        // Lets layout expressions follow LiveData on the view model and stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(BR.viewModel, viewModel)
        viewModel.members.observe(
            viewLifecycleOwner,
            Observer<List<FamilyMemberItem>> { familyMembers ->
                binding.familyMembersContainer.removeAllViews()
                // The container is emptied first so each update replaces the rows rather than
                // appending; an empty list leaves it blank.
                familyMembers.forEach { member ->
                    val parent = view as ViewGroup
                    // The fragment root is passed only for layout params; attachToRoot is false
                    // and the row is added to the container below.
                    val rowBinding = DataBindingUtil.inflate<ViewDataBinding>(
                        inflater,
                        R.layout.family_member_item,
                        parent, false
                    )
                    rowBinding.setVariable(BR.name, member.name)
                    rowBinding.setVariable(BR.relation, member.relation)
                    // The click only reports the id; the view model answers with a
                    // ShowMemberDetailsEvent handled in observeViewModel.
                    rowBinding.root.setOnClickListener { viewModel.onMemberSelected(member.id) }
                    binding.familyMembersContainer.addView(rowBinding.root)
                }
            }
        )

        return binding.root
    }

    private fun observeViewModel() {
        viewModel.events.observe(
            viewLifecycleOwner,
            Observer { event ->
                if (event is FamilyMembersEvent.ShowAddMemberEvent) {
                    val intent = Intent(requireActivity(), AddFamilyMemberActivity::class.java).apply {
                        putExtra("is_business_account", viewModel.isBusinessAccount.value)
                    }
                    startActivity(intent)
                    // Clearing stops LiveData from redelivering this event to a new observer, such
                    // as after the view is recreated, which would open the screen again.
                    viewModel.clearEvent()
                } else if (event is FamilyMembersEvent.ShowMemberDetailsEvent) {
                    val isBusinessAccount = viewModel.isBusinessAccount.value
                    FamilyMemberDetailsFragment.newInstance(event.id, isBusinessAccount).show(
                        parentFragmentManager,
                        "FamilyMemberDetailsFragment"
                    )
                    viewModel.clearEvent()
                }
            }
        )
    }
}
