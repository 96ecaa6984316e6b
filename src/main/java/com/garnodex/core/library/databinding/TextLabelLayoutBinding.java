/*
 * Binds nothing: it only registers the root with BaseBinding, and setVariable returns false for
 * every id.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/text_label_layout, which binds nothing. */
public class TextLabelLayoutBinding extends BaseBinding {
    public TextLabelLayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
