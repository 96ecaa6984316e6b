/*
 * Binds nothing: the constructor only registers the root with BaseBinding, and set() rejects every
 * variable id, so setVariable returns false.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/fragment_call_provider, which binds nothing. */
public class FragmentCallProviderBinding extends BaseBinding {
    public FragmentCallProviderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
