/*
 * Binds no variables or views: setVariable refuses every id, and executeBindings only clears the
 * dirty flag that the constructor and invalidateAll set, so hasPendingBindings reads true just
 * until the first rebind runs.
 */
package com.garnodex.agreements.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding for layout/activity_agreements: the navigation host, with nothing bound. */
public class ActivityAgreementsBinding extends ViewDataBinding {
    /**
     * Starts true so a binding that is built but not yet executed reports pending work.
     */
    private boolean dirty = true;

    public ActivityAgreementsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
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
    }
}
