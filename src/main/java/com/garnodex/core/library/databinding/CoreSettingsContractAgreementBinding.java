/*
 * Binds nothing: the constructor only registers the root through BaseBinding, and set() rejects
 * every variable id.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/core_settings_contract_agreement_layout, which binds nothing. */
public class CoreSettingsContractAgreementBinding extends BaseBinding {
    public CoreSettingsContractAgreementBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
