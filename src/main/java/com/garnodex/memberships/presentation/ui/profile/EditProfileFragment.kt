/*
 * Dialog that edits the signed-in member's profile. newInstance puts the current User into the
 * arguments as a Parcelable, onCreateView fills the fields from it, and the save button sends the
 * edited values to EditProfileViewModel.save. Errors from the view model show under the form.
 */
package com.garnodex.memberships.presentation.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garnodex.memberships.DependencyInjector
import com.garnodex.memberships.R
import com.garnodex.memberships.data.entity.User
import com.garnodex.memberships.injection.ViewModelFactory
import com.garnodex.memberships.viewmodels.profile.EditProfileViewModel
import com.garnodex.presentation.components.DatePickerText

/** Edits the signed-in member's name and date of birth; closes once the server has saved them. */
class EditProfileFragment : DialogFragment() {

    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: EditProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(EditProfileViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Before super.onAttach, so viewModelFactory is set before viewModel is read.
        DependencyInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.edit_profile, container, false)
        val firstName = view.findViewById<EditText>(R.id.edit_profile_first_name)
        val lastName = view.findViewById<EditText>(R.id.edit_profile_last_name)
        val dateOfBirth = view.findViewById<DatePickerText>(R.id.edit_profile_date_of_birth)
        dateOfBirth.allowFutureDates = false
        // Required: a fragment not made through newInstance throws here.
        val profile = requireArguments().getParcelable<User>(KEY_PROFILE)!!
        firstName.setText(profile.firstName)
        lastName.setText(profile.lastName)
        dateOfBirth.date = profile.dateOfBirth
        view.findViewById<View>(R.id.edit_profile_save).setOnClickListener {
            // Values are read at click time. The date is null when the profile had none and none
            // was picked.
            viewModel.save(firstName.text.toString(), lastName.text.toString(), dateOfBirth.date)
        }
        // The error text is replaced with each new message.
        viewModel.error.observe(viewLifecycleOwner, Observer { message ->
            view.findViewById<TextView>(R.id.edit_profile_error).text = message
        })
        // Any post to saved dismisses the dialog.
        viewModel.saved.observe(viewLifecycleOwner, Observer { dismiss() })
        return view
    }

    companion object {
        private const val KEY_PROFILE = "profile"

        fun newInstance(profile: User) = EditProfileFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_PROFILE, profile) }
        }
    }
}
