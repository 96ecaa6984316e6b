/*
 * Draws the case details header from the Case inside a CaseItemViewEntity.Header and routes its
 * two buttons to the CaseDetailsViewModel under handler. A closed case, one with a dateClosed,
 * shows the closed text in place of its sync status and hides the reply button.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.domain.entity.Case;
import com.garnodex.servicerequest.presentation.ui.casedetails.CaseItemViewEntity;
import com.garnodex.servicerequest.viewmodel.casedetails.CaseDetailsViewModel;

/** Binding for layout/item_view_header: the case, with its reply and delete buttons. */
public class ItemViewHeaderBinding extends BaseBinding {
    public final TextView caseArea;
    public final TextView caseNumber;
    public final TextView caseStatus;
    public final Button replyButton;
    public final Button deleteButton;

    public ItemViewHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BR.item, BR.handler);
        caseArea = root.findViewById(R.id.caseArea);
        caseNumber = root.findViewById(R.id.caseNumber);
        caseStatus = root.findViewById(R.id.caseStatus);
        replyButton = root.findViewById(R.id.replyButton);
        deleteButton = root.findViewById(R.id.deleteButton);
        // handler is looked up and cast on each click, so it has to be a CaseDetailsViewModel and
        // already set before either button is tapped.
        replyButton.setOnClickListener(v -> ((CaseDetailsViewModel) get(BR.handler)).onReply());
        deleteButton.setOnClickListener(v -> ((CaseDetailsViewModel) get(BR.handler)).onDelete());
    }

    @Override
    void bind() {
        CaseItemViewEntity.Header item = get(BR.item);
        if (item != null) {
            Case value = item.getCase();
            caseArea.setText(value.getAreaOfPractice());
            caseNumber.setText(value.getCaseNumber());
            caseStatus.setText(value.getDateClosed() != null ? caseStatus.getContext().getText(R.string.sr_closed)
                    : syncText(caseStatus, value.getSyncStatus()));
            // The VISIBLE branch brings the button back when a recycled header later shows an open
            // case.
            replyButton.setVisibility(value.getDateClosed() == null ? View.VISIBLE : View.GONE);
        }
    }
}
