/*
 * Turns the repository's live membership list into rows for the family screen and sends screen
 * events. members and isBusinessAccount both recompute whenever repository.memberships emits.
 * loadMembers() runs the repository's load on the I/O executor and reports only its error. Taps
 * set event on the main thread, and the screen calls clearEvent() once it has acted on an event.
 */
package com.garnodex.memberships.viewmodels.family

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.garnodex.memberships.data.MembershipsRepository
import com.garnodex.memberships.data.entity.Membership.MembershipStatus
import com.garnodex.memberships.data.entity.Membership.MembershipType
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

class FamilyMembersViewModel @Inject constructor(
    private val repository: MembershipsRepository,
    @Named("io") private val io: Executor
) : ViewModel() {

    /** The account's active memberships other than the primary member's own. */
    val members: LiveData<List<FamilyMemberItem>> = Transformations.map(repository.memberships) { memberships ->
        memberships
            .filter { it.membershipType != MembershipType.Primary && it.membershipStatus == MembershipStatus.Active }
            .map { FamilyMemberItem(it.id, listOfNotNull(it.user.firstName, it.user.lastName).joinToString(" "), it.membershipType.value) }
    }

    /** A business account is one whose members are authorized users; a family has spouses and dependents. */
    val isBusinessAccount: LiveData<Boolean> = Transformations.map(repository.memberships) { memberships ->
        memberships.any { it.membershipType == MembershipType.AuthorizedUser }
    }

    /**
     * Null after a successful load, so a message from an earlier failure is cleared; otherwise it
     * holds the IOException's message.
     */
    val error = MutableLiveData<String?>()

    /**
     * Kept private so only the methods below change it; the screen reads it through events.
     */
    private val event = MutableLiveData<FamilyMembersEvent?>()
    val events: LiveData<FamilyMembersEvent?> = event

    fun loadMembers() {
        io.execute {
            try {
                repository.loadMembers()
                error.postValue(null)
            } catch (e: IOException) {
                error.postValue(e.message)
            }
        }
    }

    fun onMemberSelected(id: String) {
        event.value = FamilyMembersEvent.ShowMemberDetailsEvent(id)
    }

    fun onAddMember() {
        event.value = FamilyMembersEvent.ShowAddMemberEvent
    }

    /**
     * An event stays in the LiveData until it is cleared, so an observer that attaches again would
     * receive it a second time.
     */
    fun clearEvent() {
        event.value = null
    }

    sealed class FamilyMembersEvent {
        object ShowAddMemberEvent : FamilyMembersEvent()
        class ShowMemberDetailsEvent(val id: String) : FamilyMembersEvent()
    }
}
