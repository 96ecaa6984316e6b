/*
 * Copies each AgreementDetailState the view model emits into the agreement variable of the binding
 * it was built with, so the detail layout redraws on every new state.
 */
package com.garnodex.agreements.presentation.ui;

import androidx.lifecycle.Observer;

import com.garnodex.agreements.AgreementsBindingIds;
import com.garnodex.agreements.presentation.viewmodel.AgreementDetailState;
import com.garnodex.presentation.BindingResult;

final class AgreementDetailObserver<T> implements Observer<AgreementDetailState> {

    final BindingResult result;

    AgreementDetailObserver(BindingResult result) {
        this.result = result;
    }

    @Override
    public final void onChanged(AgreementDetailState state) {
        result.binding().setVariable(AgreementsBindingIds.agreement, state);
    }
}
