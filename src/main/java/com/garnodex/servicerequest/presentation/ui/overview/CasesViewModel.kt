/*
 * Exposes the open and the closed cases as database LiveData, and asks for a synchronization once
 * for each ViewModel instance.
 */
package com.garnodex.servicerequest.presentation.ui.overview

import androidx.lifecycle.ViewModel
import com.garnodex.servicerequest.adapter.database.ServiceRequestDatabase
import com.garnodex.servicerequest.worker.ServiceRequestJobs
import javax.inject.Inject

/** The member's open and closed cases from the database, which a synchronization fills from the server. */
class CasesViewModel @Inject constructor(database: ServiceRequestDatabase, jobs: ServiceRequestJobs) : ViewModel() {
    val openCases = database.caseDao.observeCases(false)
    val closedCases = database.caseDao.observeCases(true)

    init {
        // Runs for every new instance. A repeated request joins a synchronization that is already
        // waiting or running.
        jobs.synchronize()
    }
}
