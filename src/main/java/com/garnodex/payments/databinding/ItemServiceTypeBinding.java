/*
 * Binds one service type row: item gives the title and description, and a tap on the row passes
 * that item to the handler's selectServiceType. With zero observable slots nothing is watched, so
 * the texts change only when setVariable gets a new item or handler, and each of those calls
 * triggers invalidateAll.
 */
package com.garnodex.payments.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.payments.presentation.viewmodel.ServiceType;

/** Binding for layout/item_service_type: a tap picks the service type. */
public class ItemServiceTypeBinding extends PaymentsBinding {
    private final TextView title;
    private final TextView description;
    private ServiceType item;
    private CartViewModel handler;

    public ItemServiceTypeBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        title = root.findViewById(R.id.service_type_title);
        description = root.findViewById(R.id.service_type_description);
        // handler and item are read when the row is tapped, so both must be set by then.
        root.setOnClickListener(v -> handler.selectServiceType(item));
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            item = (ServiceType) value;
        } else if (variableId == BR.handler) {
            handler = (CartViewModel) value;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    void bind() {
        title.setText(item == null ? null : item.getTitle());
        description.setText(item == null ? null : item.getDescription());
    }
}
