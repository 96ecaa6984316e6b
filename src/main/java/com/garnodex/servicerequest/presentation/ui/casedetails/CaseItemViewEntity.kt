/*
 * Rows for the case details list: a header built from the case, then one row per message, each
 * naming the layout it binds to.
 */
package com.garnodex.servicerequest.presentation.ui.casedetails

import com.garnodex.servicerequest.R
import com.garnodex.servicerequest.domain.entity.Case
import com.garnodex.servicerequest.domain.entity.Message

/** A row of the case details list; id() is the row's layout. */
sealed class CaseItemViewEntity {
    /**
     * A layout resource id fixed per subclass, so every row of one kind shares a layout.
     */
    abstract fun id(): Int

    class Header(val case: Case) : CaseItemViewEntity() {
        override fun id() = R.layout.item_view_header
    }

    class MessageItem(val message: Message) : CaseItemViewEntity() {
        override fun id() = R.layout.item_view_message
    }
}
