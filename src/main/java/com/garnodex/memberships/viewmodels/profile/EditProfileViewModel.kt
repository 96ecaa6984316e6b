/*
 * Checks a profile edit and sends it to the server. save() refuses blank names with a message in
 * error, which it sets directly on the calling thread. Otherwise it clears error and runs
 * repository.updateProfile on the I/O executor, posting the returned User to saved or the
 * IOException's message to error.
 */
package com.garnodex.memberships.viewmodels.profile

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnodex.memberships.R
import com.garnodex.memberships.data.MembershipsRepository
import com.garnodex.memberships.data.entity.User
import com.garnodex.memberships.data.entity.UserRequest
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

class EditProfileViewModel @Inject constructor(
    private val context: Context,
    private val repository: MembershipsRepository,
    @Named("io") private val io: Executor
) : ViewModel() {
    val saved = MutableLiveData<User>()
    val error = MutableLiveData<String?>()

    /** Sends the new name and birth date unless a name is empty. */
    fun save(firstName: String, lastName: String, dateOfBirth: Date?) {
        // Collects a string resource for each blank name: with first name "  " and last name ""
        // both are listed, then joined with ", " into memberships_missing_fields.
        val missing = listOfNotNull(
            R.string.memberships_first_name.takeIf { firstName.isBlank() },
            R.string.memberships_last_name.takeIf { lastName.isBlank() }
        )
        if (missing.isNotEmpty()) {
            error.value = context.getString(R.string.memberships_missing_fields, missing.joinToString { context.getString(it) })
            return
        }
        error.value = null
        // Names are trimmed only after the blank check, so " Ana " is sent as "Ana".
        val request = UserRequest(firstName.trim(), lastName.trim(), dateOfBirth)
        io.execute {
            try {
                saved.postValue(repository.updateProfile(request))
            } catch (e: IOException) {
                error.postValue(e.message)
            }
        }
    }
}
