/*
 * Binds one supplement choice for the chosen plan. The supplement arrives as a PlanItem under
 * BR.item, and bind() observes it in slot 0, so when its selection changes the check mark follows
 * on the next rebind. A tap on the row sends the item to the handler's toggleSupplement.
 */
package com.garnodex.payments.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.payments.presentation.viewmodel.PlanItem;

/** Binding for layout/item_supplement: a supplement of the chosen plan; a tap adds or drops it. */
public class ItemSupplementBinding extends PaymentsBinding {
    private final CompoundButton check;
    private final TextView title;
    private final TextView price;
    private PlanItem item;
    private CartViewModel handler;

    public ItemSupplementBinding(DataBindingComponent component, View root) {
        // The one slot holds the item that bind() registers.
        super(component, root, 1);
        check = root.findViewById(R.id.item_supplement_check);
        title = root.findViewById(R.id.item_supplement_title);
        price = root.findViewById(R.id.item_supplement_price);
        root.setOnClickListener(v -> handler.toggleSupplement(item));
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            item = (PlanItem) value;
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
        updateRegistration(0, item);
        // The box is unchecked both for a null item and for one whose isSelected() returns false.
        check.setChecked(item != null && item.isSelected());
        title.setText(item == null ? null : item.getTitle());
        price.setText(item == null ? null : item.getPriceText());
    }
}
