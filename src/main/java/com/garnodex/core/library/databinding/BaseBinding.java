/*
 * Supplies the rebind cycle that every binding here extends. setVariable hands the value to set();
 * a value that set() takes marks the binding dirty and asks ViewDataBinding to schedule a rebind,
 * which later runs executeBindings.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the hand-written bindings share in place of the data binding compiler's output: a dirty
 * flag that executePendingBindings reads, variables taken through set(), LiveData changes that
 * rebind. A subclass's executeBindings calls super first, then applies its variables.
 */
public abstract class BaseBinding extends ViewDataBinding {
    /**
     * Starts true, so hasPendingBindings reports work before the first executePendingBindings
     * runs.
     */
    private boolean dirty = true;

    protected BaseBinding(DataBindingComponent component, View root, int liveDataCount) {
        super(component, root, liveDataCount);
        // Clears any earlier tag on the root so that setRootTag can store this binding there;
        // DataBindingUtil.getBinding(root) then finds it.
        root.setTag(null);
        setRootTag(root);
    }

    /** Takes a variable of this layout; false for a variable the layout does not have. */
    protected boolean set(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (!set(variableId, value)) {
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
        // Any observed field or LiveData change marks the binding dirty; returning true tells
        // ViewDataBinding to schedule a rebind.
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
    }
}
