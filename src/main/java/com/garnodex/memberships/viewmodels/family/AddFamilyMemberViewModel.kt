/*
 * Checks the add-member form and sends it through MembershipsRepository on the io executor. A
 * validation error is set on error at once. An IOException message from the repository is posted
 * from the background thread, and the returned Beneficiary is posted to added, which the activity
 * watches to close.
 */
package com.garnodex.memberships.viewmodels.family

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnodex.memberships.R
import com.garnodex.memberships.data.MembershipsRepository
import com.garnodex.memberships.data.entity.Beneficiary
import com.garnodex.memberships.data.entity.CreateBeneficiary
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

class AddFamilyMemberViewModel @Inject constructor(
    private val context: Context,
    private val repository: MembershipsRepository,
    @Named("io") private val io: Executor
) : ViewModel() {
    val added = MutableLiveData<Beneficiary>()
    val error = MutableLiveData<String?>()

    /** Sends the new member unless a required field is empty; email is optional. */
    fun add(firstName: String, lastName: String, email: String, dateOfBirth: Date?, type: Beneficiary.Type?) {
        // Collects the label of each missing field in form order. For example, a blank last name
        // and no type give those two labels joined by a comma and a space.
        val missing = listOfNotNull(
            R.string.memberships_first_name.takeIf { firstName.isBlank() },
            R.string.memberships_last_name.takeIf { lastName.isBlank() },
            R.string.memberships_date_of_birth.takeIf { dateOfBirth == null },
            R.string.memberships_membership_type.takeIf { type == null }
        )
        if (missing.isNotEmpty()) {
            error.value = context.getString(R.string.memberships_missing_fields, missing.joinToString { context.getString(it) })
            return
        }
        error.value = null
        // The !! asserts hold because the check above returns on a null date or type. A blank
        // email is sent as null.
        val beneficiary = CreateBeneficiary(firstName.trim(), lastName.trim(), email.trim().ifEmpty { null }, dateOfBirth!!, type!!)
        io.execute {
            try {
                added.postValue(repository.addBeneficiary(beneficiary))
            } catch (e: IOException) {
                error.postValue(e.message)
            }
        }
    }
}
