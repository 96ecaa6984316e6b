/*
 * Inherits the upload binding whole. The null checks on documentTypeButton let the same code serve
 * a layout without that button.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/layout_snap: as the document upload's, without a document type to choose. */
public class LayoutSnapBinding extends LayoutDocumentUploadBinding {
    public LayoutSnapBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
