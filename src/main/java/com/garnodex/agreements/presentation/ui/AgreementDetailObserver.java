package com.garnodex.agreements.presentation.ui;

import androidx.lifecycle.u;

import com.garnodex.agreements.AgreementsBindingIds;
import com.garnodex.agreements.presentation.c.AgreementDetailState;
import com.garnodex.presentation.BindingResult;

/**
 * Writes each received AgreementDetailState into the binding under AgreementsBindingIds.agreement;
 * a null state is passed on as is.
 */
final class AgreementDetailObserver<T> implements u<AgreementDetailState> {

    final BindingResult result;

    AgreementDetailObserver(BindingResult result) {
        this.result = result;
    }

    @Override
    public final void d(AgreementDetailState state) {
        result.binding().d0(AgreementsBindingIds.agreement, state);
    }
}
