/*
 * Declares no variable ids, so setVariable returns false for every variable and each rebind runs
 * an empty bind. Only the root view is tagged.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/view_add_attachments, which no screen of this build shows: it binds nothing. */
public class ViewAddAttachmentsBinding extends BaseBinding {
    public ViewAddAttachmentsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    void bind() {
        // The layout declares no variables.
    }
}
