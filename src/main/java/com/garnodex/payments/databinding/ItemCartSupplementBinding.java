/*
 * Binds one supplement row of a cart plan. supplement gives the title and price texts, and remove
 * calls removeSupplement on the CartViewModel set as listener, passing whatever supplement is
 * bound at tap time. Unknown variable ids return false and leave the binding alone; the two
 * accepted ids schedule a full rebind.
 */
package com.garnodex.payments.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.payments.presentation.viewmodel.Supplement;

/** Binding for layout/item_cart_supplement: a supplement of a plan in the cart, with remove. */
public class ItemCartSupplementBinding extends PaymentsBinding {
    private final TextView title;
    private final TextView price;
    private Supplement supplement;
    private CartViewModel listener;

    public ItemCartSupplementBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        title = root.findViewById(R.id.cart_supplement_title);
        price = root.findViewById(R.id.cart_supplement_price);
        // Both variables must be set before a tap, because the lambda reads them when the view is
        // clicked, not when the lambda is built.
        root.findViewById(R.id.cart_supplement_remove).setOnClickListener(v -> listener.removeSupplement(supplement));
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.supplement) {
            supplement = (Supplement) value;
        } else if (variableId == BR.listener) {
            listener = (CartViewModel) value;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    void bind() {
        title.setText(supplement == null ? null : supplement.getTitle());
        price.setText(supplement == null ? null : supplement.getPriceText());
    }
}
