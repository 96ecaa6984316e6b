/*
 * Shows a PaywallDetails' title and message in the paywall layout and exposes the join and close
 * buttons, which this class gives no listeners. setVariable with BR.item stores the details, and
 * the next executeBindings writes both texts.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

import app.shared.core.presentation.ui.paywall.PaywallDetails;

/** Binding for layout/fragment_paywall: variable item, the paywall's details. */
public class FragmentPaywallBinding extends BaseBinding {
    public final TextView paywallTitle;
    public final TextView paywallMessage;
    public final Button paywallJoin;
    public final Button paywallClose;
    private PaywallDetails item;

    public FragmentPaywallBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        paywallTitle = root.findViewById(R.id.paywall_title);
        paywallMessage = root.findViewById(R.id.paywall_message);
        paywallJoin = root.findViewById(R.id.paywall_join);
        paywallClose = root.findViewById(R.id.paywall_close);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId != BR.item) {
            return false;
        }
        // A value that is not a PaywallDetails fails this cast with ClassCastException.
        item = (PaywallDetails) value;
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // Unlike the about-phone binding, a null item clears both texts here rather than keeping
        // the old ones.
        paywallTitle.setText(item == null ? null : item.getTitle());
        paywallMessage.setText(item == null ? null : item.getMessage());
    }
}
