/*
 * Gives every auth layout binding the same cycle: setting a view model through either variable id
 * marks the binding dirty and asks for a rebind, and the next pass calls the subclass's bind. The
 * first pass after each new view model runs with wire true, so listeners and two-way fields are
 * attached then. Later passes come from an observed LiveData changing, run with wire false and
 * only reapply observed values. Subclasses fetch views with view in their constructor and use
 * click, input and observed inside bind.
 */
package com.garnodex.auth.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garnodex.auth.BR;

/**
 * What the data binding compiler would generate for each auth layout, shared: the one view model
 * variable (viewModel or vm), the dirty flag, click handlers, two-way text fields and views that
 * follow the view model's LiveData (while a lifecycle owner is set).
 */
public abstract class AuthBinding extends ViewDataBinding {
    /**
     * The current view model, cast by each subclass to its own type; while it is null, passes skip
     * bind.
     */
    protected Object vm;
    private boolean dirty = true;
    /**
     * True once bind has run with wire true for the current vm; setVariable clears it.
     */
    private boolean wired;

    protected AuthBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves two LiveData slots, so observed must use slot 0 or 1.
        super(bindingComponent, root, 2);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** A view of this layout, its binding tag cleared as the generated code does. */
    protected final <V extends View> V view(int id) {
        V view = getRoot().findViewById(id);
        view.setTag(null);
        return view;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel && variableId != BR.vm) {
            return false;
        }
        vm = value;
        wired = false;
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
        // Any observed LiveData change only marks the binding dirty; returning true makes
        // ViewDataBinding request the rebind.
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        if (vm != null) {
            bind(!wired);
            wired = true;
        }
    }

    /** Applies the layout's expressions; wire is true the first time for a view model. */
    protected abstract void bind(boolean wire);

    protected static void click(View view, final Runnable action) {
        view.setOnClickListener(v -> action.run());
    }

    /** Two-way text: the field starts from the value and writes every change back. */
    protected static void input(EditText field, final MutableLiveData<String> value) {
        // A null value leaves whatever text the field already has.
        if (value.getValue() != null) {
            field.setText(value.getValue());
        }
        // The watcher is added after setText, so putting in the starting value is not written back
        // to the LiveData.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                value.setValue(s.toString());
            }
        });
    }

    /** The current value, observed so that a change binds the layout again. */
    protected final <T> T observed(int localFieldId, LiveData<T> data) {
        updateLiveDataRegistration(localFieldId, data);
        return data.getValue();
    }
}
