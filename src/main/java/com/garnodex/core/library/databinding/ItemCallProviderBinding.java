/*
 * Binds nothing: only the root is registered with BaseBinding, and set() rejects every variable
 * id.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/item_call_provider, which binds nothing. */
public class ItemCallProviderBinding extends BaseBinding {
    public ItemCallProviderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
