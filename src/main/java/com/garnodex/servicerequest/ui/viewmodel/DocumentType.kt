/*
 * The document kinds a member can pick, each paired with the string resource shown in the chooser.
 * Snaps default to TRAFFIC_TICKET and other uploads to OTHER.
 */
package com.garnodex.servicerequest.ui.viewmodel

import androidx.annotation.StringRes
import com.garnodex.servicerequest.R

/** What a document is, as the member tells it; the name goes to the server. */
enum class DocumentType(@StringRes val label: Int) {
    TRAFFIC_TICKET(R.string.sr_document_type_traffic_ticket),
    CONTRACT(R.string.sr_document_type_contract),
    LEASE(R.string.sr_document_type_lease),
    COURT_PAPERS(R.string.sr_document_type_court_papers),
    LETTER(R.string.sr_document_type_letter),
    OTHER(R.string.sr_document_type_other)
}
