/*
 * Binds one cart row. item supplies the title and price texts, and listener, a CartViewModel,
 * receives removeItem with the row's current item when remove is tapped. Each accepted variable
 * marks the binding dirty, so the texts are redrawn on the next frame. Nothing is observed, so a
 * change inside the same item shows only when the item is set again.
 */
package com.garnodex.payments.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.CartItem;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;

/** Binding for layout/item_cart: a plan in the cart, with remove; its supplements go in container_cart_supplement. */
public class ItemCartBinding extends PaymentsBinding {
    private final TextView title;
    private final TextView price;
    private CartItem item;
    private CartViewModel listener;

    public ItemCartBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        title = root.findViewById(R.id.cart_item_title);
        price = root.findViewById(R.id.cart_item_price);
        root.findViewById(R.id.cart_item_remove).setOnClickListener(v -> listener.removeItem(item));
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            item = (CartItem) value;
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
        // A null item blanks both texts instead of keeping an earlier row's values.
        title.setText(item == null ? null : item.getTitle());
        price.setText(item == null ? null : item.getPriceText());
    }
}
