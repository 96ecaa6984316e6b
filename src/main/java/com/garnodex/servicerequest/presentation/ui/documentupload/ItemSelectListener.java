/*
 * Dialog item listener for the document-type choice. Each tap stores the matching DocumentType in
 * a reference shared with the dialog's confirm button. It neither dismisses the dialog nor changes
 * the view model; confirm does the commit.
 */
package com.garnodex.servicerequest.presentation.ui.documentupload;

import android.content.DialogInterface;

import com.garnodex.servicerequest.ui.viewmodel.DocumentType;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.ChoiceState;

import kotlin.jvm.internal.Ref;

final class ItemSelectListener implements DialogInterface.OnClickListener {
    /**
     * Shared with the confirm listener, which reads element when the user confirms.
     */
    final Ref.ObjectRef<DocumentType> typeRef;
    /**
     * Must be a ChoiceState; onClick casts it without checking.
     */
    final DocumentUploadState state;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row, valid as an index because items and documentTypes are
        // index-aligned.
        this.typeRef.element = ((ChoiceState) this.state).getDocumentTypes().get(which);
    }

    ItemSelectListener(Ref.ObjectRef<DocumentType> typeRef, DocumentUploadState state) {
        this.typeRef = typeRef;
        this.state = state;
    }
}
