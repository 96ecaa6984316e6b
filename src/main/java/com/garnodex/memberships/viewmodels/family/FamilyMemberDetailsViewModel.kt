/*
 * Looks up one membership by id in the repository's live list and archives it off the main thread.
 * member() maps each new list to the matching entry, or null when no entry has that id, and
 * returns a new LiveData on every call. archive() reports success through archived and an
 * IOException's message through error.
 */
package com.garnodex.memberships.viewmodels.family

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.garnodex.memberships.data.MembershipsRepository
import com.garnodex.memberships.data.entity.Membership
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

class FamilyMemberDetailsViewModel @Inject constructor(
    private val repository: MembershipsRepository,
    @Named("io") private val io: Executor
) : ViewModel() {
    val archived = MutableLiveData<Boolean>()
    val error = MutableLiveData<String?>()

    fun member(id: String): LiveData<Membership?> =
        Transformations.map(repository.memberships) { memberships -> memberships.find { it.id == id } }

    fun archive(id: String) {
        io.execute {
            try {
                repository.archive(id)
                archived.postValue(true)
            } catch (e: IOException) {
                error.postValue(e.message)
            }
        }
    }
}
