package com.garnodex.servicerequest.presentation.ui.documentupload;

import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.data.model.DocumentItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Gives every document item the same item layout.
final class SpanSizeFunction extends Lambda implements Function1 {
    public static final SpanSizeFunction INSTANCE = new SpanSizeFunction();

    @Override
    public Object invoke(Object item) {
        return invoke((DocumentItem) item);
    }

    /**
     * Returns a layout resource, not a span count. The item is ignored, so every item inflates
     * document_holder.
     */
    public final int invoke(DocumentItem it) {
        return R.layout.document_holder;
    }

    SpanSizeFunction() {
        super(1);
    }
}
