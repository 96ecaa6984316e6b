/*
 * Keeps the consent list's adapter in step with the view model's consents and sends Continue to
 * finishConsents. The super constructor reserves one observable slot. executeBindings registers
 * that slot on the consents LiveData, so every change arrives in onFieldChange, which marks the
 * binding dirty and asks for a rebind. The rebind then pushes the current list into the adapter.
 * This binding never creates the adapter; it only fills one that is already attached.
 */
package com.garnodex.agreements.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.agreements.BR;
import com.garnodex.agreements.R;
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel;
import com.garnodex.presentation.adapter.BoundRecyclerAdapter;

/**
 * Binding for layout/fragment_consent_list: the list shows the view model's consents (the list's
 * adapter gets them whenever they change) and Continue finishes the consents.
 */
public class FragmentConsentListBinding extends ViewDataBinding {
    public final RecyclerView rcvConsent;
    public final Button consentContinue;
    private AgreementsViewModel viewModel;
    private boolean dirty = true;

    public FragmentConsentListBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 is the only one used, for the consents
        // registration in executeBindings.
        super(bindingComponent, root, 1);
        rcvConsent = root.findViewById(R.id.rcv_consent);
        consentContinue = root.findViewById(R.id.consent_continue);
        root.setTag(null);
        rcvConsent.setTag(null);
        consentContinue.setTag(null);
        consentContinue.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.finishConsents();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (AgreementsViewModel) value;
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

    // the consents changed
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every change in the slot counts, whatever fieldId says; returning true makes the
        // framework rebind.
        dirty = true;
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        dirty = false;
        // Registers again on each bind, so a replaced view model is followed; a null view model
        // drops the old observation.
        updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getConsents());
        BoundRecyclerAdapter<Object> adapter = (BoundRecyclerAdapter<Object>) rcvConsent.getAdapter();
        // With no adapter attached yet, the list is skipped; the next change to consents, or an
        // invalidateAll, pushes it once an adapter is there.
        if (adapter != null && viewModel != null) {
            adapter.setItems(viewModel.getConsents().getValue());
        }
    }
}
