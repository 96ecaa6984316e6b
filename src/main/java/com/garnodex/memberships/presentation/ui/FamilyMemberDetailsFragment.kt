/*
 * Dialog that shows one member, found by id through FamilyMemberDetailsViewModel.member, with an
 * archive button. The id and business flag come from the arguments newInstance sets, and the flag
 * only picks the title. The fields are filled again on each change of the member LiveData, error
 * text is shown as it arrives, and the dialog dismisses when archived posts.
 */
package com.garnodex.memberships.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garnodex.memberships.DependencyInjector
import com.garnodex.memberships.R
import com.garnodex.memberships.injection.ViewModelFactory
import com.garnodex.memberships.viewmodels.family.FamilyMemberDetailsViewModel
import com.garnodex.presentation.Strings
import java.text.SimpleDateFormat
import java.util.Locale

/** One family member or authorized user of the account; the member can be archived from here. */
class FamilyMemberDetailsFragment : DialogFragment() {

    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: FamilyMemberDetailsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FamilyMemberDetailsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so viewModelFactory is set before anything can read
        // viewModel.
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.family_member_details, container, false)
        // Throws when the fragment was not made through newInstance, since the id is required.
        val id = requireArguments().getString(KEY_ID)!!
        val business = requireArguments().getBoolean(KEY_BUSINESS_ACCOUNT)
        view.findViewById<TextView>(R.id.member_details_title)
            .setText(if (business) R.string.memberships_authorized_user else R.string.memberships_family_member)
        // Locale.US keeps month names and digits the same whatever the device language. The
        // pattern comes from the shared Strings resource.
        val dateFormat = SimpleDateFormat(getString(Strings.dateFormatPattern), Locale.US)
        viewModel.member(id).observe(viewLifecycleOwner, Observer { member ->
            if (member != null) {
                view.findViewById<TextView>(R.id.member_details_name).text =
                    listOfNotNull(member.user.firstName, member.user.lastName).joinToString(" ")
                view.findViewById<TextView>(R.id.member_details_relation).text = member.membershipType.value
                view.findViewById<TextView>(R.id.member_details_email).text =
                    member.user.identities.firstOrNull { it.email != null }?.email
                view.findViewById<TextView>(R.id.member_details_date_of_birth).text =
                    member.user.dateOfBirth?.let { dateFormat.format(it) }
            }
        })
        viewModel.error.observe(viewLifecycleOwner, Observer { message ->
            view.findViewById<TextView>(R.id.member_details_error).text = message
        })
        viewModel.archived.observe(viewLifecycleOwner, Observer { dismiss() })
        view.findViewById<View>(R.id.member_details_archive).setOnClickListener { viewModel.archive(id) }
        return view
    }

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_BUSINESS_ACCOUNT = "is_business_account"

        fun newInstance(id: String, isBusinessAccount: Boolean?) = FamilyMemberDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ID, id)
                // A null flag is stored as false.
                putBoolean(KEY_BUSINESS_ACCOUNT, isBusinessAccount == true)
            }
        }
    }
}
