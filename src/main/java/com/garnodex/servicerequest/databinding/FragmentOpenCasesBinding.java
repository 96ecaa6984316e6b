/*
 * Finds the cases list and its empty text. On each rebind the empty text is shown only while the
 * items variable is null or an empty list; this binding never sets the list's rows.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;

import java.util.List;

/** Binding for layout/fragment_open_cases: the list, and its empty text while there are no items. */
public class FragmentOpenCasesBinding extends BaseBinding {
    public final RecyclerView casesList;
    public final TextView emptyText;

    public FragmentOpenCasesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BR.items);
        casesList = root.findViewById(R.id.casesList);
        emptyText = root.findViewById(R.id.emptyText);
    }

    @Override
    void bind() {
        List<?> items = get(BR.items);
        // An unset items or an empty list shows the text, for example, while a list of three hides
        // it.
        emptyText.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
