/*
 * Fills one case row from the Case under item and forwards a tap on the whole row to the
 * CasesFragment under handler. The click listener reads both variables at tap time rather than
 * capturing them, so a recycled row passes the case it currently holds. A tap before both are set
 * does nothing.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.domain.entity.Case;
import com.garnodex.servicerequest.presentation.ui.overview.CasesFragment;

/** Binding for layout/item_view_case: a case row; a tap opens the case. */
public class ItemViewCaseBinding extends BaseBinding {
    public final TextView caseArea;
    public final TextView caseNumber;
    public final TextView caseStatus;

    public ItemViewCaseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BR.item, BR.handler);
        caseArea = root.findViewById(R.id.caseArea);
        caseNumber = root.findViewById(R.id.caseNumber);
        caseStatus = root.findViewById(R.id.caseStatus);
        root.setOnClickListener(v -> {
            CasesFragment handler = get(BR.handler);
            Case item = get(BR.item);
            if (handler != null && item != null) {
                handler.onCaseSelected(item);
            }
        });
    }

    @Override
    void bind() {
        Case item = get(BR.item);
        if (item != null) {
            caseArea.setText(item.getAreaOfPractice());
            caseNumber.setText(item.getCaseNumber());
            // Only a pending or failed sync shows text here; a synced case gets empty text.
            caseStatus.setText(syncText(caseStatus, item.getSyncStatus()));
        }
    }
}
