/*
 * Shows the agreement state's title, description and body, with two buttons wired to the view
 * model's accept and showHelp. Setting any of the three variables marks the binding dirty.
 * executeBindings then recomputes every view from all three together, so it does not matter in
 * which order viewModel, agreement and hidden are set. Both buttons do nothing while no view model
 * is set, because their listeners read the field when the click happens.
 */
package com.garnodex.agreements.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.agreements.BR;
import com.garnodex.agreements.R;
import com.garnodex.agreements.presentation.viewmodel.AgreementDetailState;
import com.garnodex.agreements.presentation.viewmodel.AgreementsViewModel;

/**
 * Binding for layout/fragment_agreement_detail: the agreement's texts, Accept until its version is
 * accepted, and the help link; hidden (nothing to show) leaves both actions out.
 */
public class FragmentAgreementDetailBinding extends ViewDataBinding {
    public final TextView agreementTitle;
    public final TextView agreementDescription;
    public final TextView agreementBody;
    public final TextView agreementAccepted;
    public final Button agreementAccept;
    public final Button agreementHelp;
    private AgreementsViewModel viewModel;
    private AgreementDetailState agreement;
    private boolean hidden;
    private boolean dirty = true;

    public FragmentAgreementDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        agreementTitle = root.findViewById(R.id.agreement_title);
        agreementDescription = root.findViewById(R.id.agreement_description);
        agreementBody = root.findViewById(R.id.agreement_body);
        agreementAccepted = root.findViewById(R.id.agreement_accepted);
        agreementAccept = root.findViewById(R.id.agreement_accept);
        agreementHelp = root.findViewById(R.id.agreement_help);
        root.setTag(null);
        agreementTitle.setTag(null);
        agreementDescription.setTag(null);
        agreementBody.setTag(null);
        agreementAccepted.setTag(null);
        agreementAccept.setTag(null);
        agreementHelp.setTag(null);
        agreementAccept.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.accept();
            }
        });
        agreementHelp.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.showHelp();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            viewModel = (AgreementsViewModel) value;
        } else if (variableId == BR.agreement) {
            agreement = (AgreementDetailState) value;
        } else if (variableId == BR.hidden) {
            hidden = (Boolean) value;
        } else {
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
        // Cleared before the views are updated, so an invalidateAll that runs during the updates
        // sets it again and is not lost.
        dirty = false;
        // True only for a present agreement whose state is accepted; a null agreement counts as
        // not accepted, so the accepted label stays hidden.
        boolean accepted = agreement != null && agreement.getAccepted();
        agreementTitle.setText(agreement == null ? null : agreement.getTitle());
        agreementDescription.setText(agreement == null ? null : agreement.getDescription());
        agreementBody.setText(agreement == null ? null : agreement.getBody());
        agreementAccepted.setVisibility(accepted ? View.VISIBLE : View.GONE);
        // Accept shows only when there is something to accept. For example, hidden false with a
        // present, unaccepted agreement gives VISIBLE. Any one of hidden, a null agreement or an
        // accepted agreement gives GONE. This matches accept, which returns early when the view
        // model has nothing current.
        agreementAccept.setVisibility(hidden || agreement == null || accepted ? View.GONE : View.VISIBLE);
        // Help depends only on hidden, so it stays visible even on an agreement that is already
        // accepted.
        agreementHelp.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
