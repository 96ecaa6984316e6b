/*
 * Stores each declared layout variable in a sparse array keyed by its BR id, and funnels every
 * change into one rebind. setVariable, invalidateAll and a watched LiveData change all set dirty;
 * the framework's executeBindings clears it and calls the subclass's bind. Inside bind, get reads
 * variables, and watch reads LiveData and registers each in one of two observer slots.
 */
package com.garnodex.servicerequest.databinding;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.domain.entity.SyncStatus;

/**
 * What this package's bindings share: the variables their layout declares, the dirty flag, and
 * the LiveData their layout reads (watched with the lifecycle owner, rebinding on a change).
 */
abstract class BaseBinding extends ViewDataBinding {
    private final SparseArray<Object> values = new SparseArray<>();
    private final int[] variableIds;
    private boolean dirty = true;

    BaseBinding(DataBindingComponent bindingComponent, View root, int... variableIds) {
        // 2 reserves the two observer slots watch uses, which is why slot must be 0 or 1.
        super(bindingComponent, root, 2);
        this.variableIds = variableIds;
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // An id outside the list returns false, so the framework treats it as unknown. A known id
        // is stored even when null and forces a full rebind.
        for (int id : variableIds) {
            if (id == variableId) {
                values.put(variableId, value);
                invalidateAll();
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    <T> T get(int variableId) {
        return (T) values.get(variableId);
    }

    /** The value of a LiveData the layout reads; slot is 0 or 1. */
    <T> T watch(int slot, LiveData<T> data) {
        // Registering replaces whatever LiveData held the slot, and null clears it. Later changes
        // arrive at onFieldChange.
        updateLiveDataRegistration(slot, data);
        return data == null ? null : data.getValue();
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
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        bind();
    }

    abstract void bind();

    /** "Sending" or "Not sent" until the server has it; else nothing. */
    static CharSequence syncText(View view, int syncStatus) {
        // SYNCED (0) gives empty text and FAILED (2) the not-sent text. PENDING, or any other
        // value, gives the sending text.
        return syncStatus == SyncStatus.SYNCED ? ""
                : view.getContext().getText(syncStatus == SyncStatus.FAILED ? R.string.sr_not_sent : R.string.sr_sending);
    }
}
