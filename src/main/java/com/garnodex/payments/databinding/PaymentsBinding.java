/*
 * Base class of the package's bindings; it gives each one a dirty flag that hasPendingBindings
 * reports. Setting a variable, or a change in a registered observable, sets the flag and schedules
 * executeBindings, which clears the flag and calls the subclass's bind().
 */
package com.garnodex.payments.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What this package's hand-written bindings share: a dirty flag, and a rebind whenever an
 * observable registered in bind() changes.
 */
abstract class PaymentsBinding extends ViewDataBinding {
    private boolean dirty = true;

    PaymentsBinding(DataBindingComponent component, View root, int observables) {
        super(component, root, observables);
        // Drops the "layout/<name>_0" tag that DataBinderMapperImpl checked, then links this
        // binding to its root view.
        root.setTag(null);
        setRootTag(root);
    }

    /** Applies the variables to the views. */
    abstract void bind();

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
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        bind();
    }
}
