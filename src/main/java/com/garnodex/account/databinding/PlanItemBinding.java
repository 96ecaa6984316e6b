/*
 * Binds one Plan into a brief row of title and number. set keeps the item variable, and
 * executeBindings writes it into the two views found in the constructor.
 */
package com.garnodex.account.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.account.R;
import com.garnodex.account.data.model.Plan;
import com.garnodex.core.library.BR;
import com.garnodex.core.library.databinding.BaseBinding;

/** Binding for layout/plan_item: variable item, the plan. */
public class PlanItemBinding extends BaseBinding {
    public final TextView planTitle;
    public final TextView planNumber;
    protected Plan item;

    public PlanItemBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        planTitle = root.findViewById(R.id.plan_title);
        planNumber = root.findViewById(R.id.plan_number);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        // Other variable ids return false and leave item as it was.
        if (variableId != BR.item) {
            return false;
        }
        item = (Plan) value;
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // Nothing is written until a plan has been set. The number goes in as the format argument
        // of account_plan_number.
        if (item != null) {
            planTitle.setText(item.getTitle());
            planNumber.setText(getRoot().getContext().getString(R.string.account_plan_number, item.getNumber()));
        }
    }
}
