/*
 * Shows one DocumentItem's name and document type. It accepts items and handler as variables but
 * reads only items, which here holds a single DocumentItem.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.data.model.DocumentItem;

/** Binding for layout/document_holder: a sent document's name and type. */
public class DocumentHolderBinding extends BaseBinding {
    public final TextView documentName;
    public final TextView documentType;

    public DocumentHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BR.items, BR.handler);
        documentName = root.findViewById(R.id.documentName);
        documentType = root.findViewById(R.id.documentType);
    }

    @Override
    void bind() {
        DocumentItem item = get(BR.items);
        // With no item set, the text views keep what they last showed, so a recycled row shows its
        // previous document until a new item arrives.
        if (item != null) {
            documentName.setText(item.getName());
            documentType.setText(item.getDocumentType());
        }
    }
}
