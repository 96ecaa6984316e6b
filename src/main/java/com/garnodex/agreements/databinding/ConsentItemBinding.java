/*
 * Fills one consent row from the consent variable and sends taps on the check box to the handler's
 * toggle. setVariable stores the consent or the handler and marks the row dirty. executeBindings
 * then writes the title, the checked state and the description, and hides the description when it
 * is null. The click listener is set once, in the constructor, and reads the fields when the tap
 * happens, so binding a recycled row to another consent redirects its taps without a new listener.
 */
package com.garnodex.agreements.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.agreements.BR;
import com.garnodex.agreements.R;
import com.garnodex.agreements.data.room.entity.ConsentRecord;
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel;

/** Binding for layout/consent_item: a consent with its check box; a tap toggles it through the handler. */
public class ConsentItemBinding extends ViewDataBinding {
    public final CheckBox consentTitle;
    public final TextView consentDescription;
    private ConsentRecord consent;
    private AgreementsViewModel handler;
    private boolean dirty = true;

    public ConsentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        consentTitle = root.findViewById(R.id.consent_title);
        consentDescription = root.findViewById(R.id.consent_description);
        root.setTag(null);
        consentTitle.setTag(null);
        consentDescription.setTag(null);
        // A tap does nothing until both variables are set; after that it toggles whichever record
        // the row holds at that moment.
        consentTitle.setOnClickListener(v -> {
            if (handler != null && consent != null) {
                handler.toggle(consent);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.consent) {
            consent = (ConsentRecord) value;
        } else if (variableId == BR.handler) {
            handler = (AgreementsViewModel) value;
        } else {
            // An unknown id returns false, telling the caller that this layout has no such
            // variable.
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        consentTitle.setText(consent == null ? null : consent.getTitle());
        // With no consent the box shows unchecked, so a reused row does not keep the previous
        // record's state.
        consentTitle.setChecked(consent != null && consent.getAccepted());
        consentDescription.setText(consent == null ? null : consent.getDescription());
        consentDescription.setVisibility(consent == null || consent.getDescription() == null ? View.GONE : View.VISIBLE);
    }
}
