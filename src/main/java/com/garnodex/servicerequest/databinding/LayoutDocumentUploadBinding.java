/*
 * Wires the upload panel's buttons to the DocumentUploadViewModel under viewModel and draws from
 * two LiveData. The document type, watched in slot 0, sets the type button's label. The
 * AttachmentViewModel's items, watched in slot 1, go to the grid's adapter. Both stay registered,
 * so a new type or a new list marks the binding dirty and the next bind redraws.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.presentation.adapter.BoundRecyclerAdapter;
import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.data.model.DocumentItem;
import com.garnodex.servicerequest.ui.viewmodel.AttachmentViewModel;
import com.garnodex.servicerequest.ui.viewmodel.DocumentType;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel;

import java.util.List;

/**
 * Binding for layout/layout_document_upload: the document type, the photo and file buttons, and
 * the sent documents, which go to the grid's adapter.
 */
public class LayoutDocumentUploadBinding extends BaseBinding {
    public final Button documentTypeButton;
    public final Button takePhotoButton;
    public final Button pickFileButton;
    public final RecyclerView recyclerView;

    public LayoutDocumentUploadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BR.viewModel, BR.attachmentViewModel);
        documentTypeButton = root.findViewById(R.id.documentTypeButton);
        takePhotoButton = root.findViewById(R.id.takePhotoButton);
        pickFileButton = root.findViewById(R.id.pickFileButton);
        recyclerView = root.findViewById(R.id.recyclerView);
        // The view model is read at click time, so the buttons follow whichever one was set last.
        takePhotoButton.setOnClickListener(v -> viewModel().onTakePhoto());
        pickFileButton.setOnClickListener(v -> viewModel().onPickFile());
        // A layout without a type button yields null here, and the type listener and label are
        // then skipped.
        if (documentTypeButton != null) {
            documentTypeButton.setOnClickListener(v -> viewModel().onChooseType());
        }
    }

    private DocumentUploadViewModel viewModel() {
        return get(BR.viewModel);
    }

    @SuppressWarnings("unchecked")
    @Override
    void bind() {
        DocumentUploadViewModel viewModel = viewModel();
        AttachmentViewModel attachments = get(BR.attachmentViewModel);
        // Before viewModel is set, watching null frees slot 0 and returns null, which leaves the
        // label untouched.
        DocumentType type = watch(0, viewModel == null ? null : viewModel.getDocumentType());
        if (documentTypeButton != null && type != null) {
            documentTypeButton.setText(documentTypeButton.getContext().getString(R.string.sr_document_type_button,
                    documentTypeButton.getContext().getString(type.getLabel())));
        }
        List<DocumentItem> items = watch(1, attachments == null ? null : attachments.getItems());
        // Items that arrive before the grid has an adapter are not kept; they show only after a
        // later change or rebind.
        if (items != null && recyclerView.getAdapter() != null) {
            ((BoundRecyclerAdapter<DocumentItem>) recyclerView.getAdapter()).setItems(items);
        }
    }
}
