/*
 * Binds one Plan into a detailed row. The constructor finds the four text views in the root, set
 * accepts only the item variable, and executeBindings writes the title, supplements, number and
 * start into those views. PlansFragment sets BR.item on each inflated row; until then item is null
 * and nothing is written.
 */
package com.garnodex.account.databinding;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.account.R;
import com.garnodex.account.data.model.Plan;
import com.garnodex.core.library.BR;
import com.garnodex.core.library.databinding.BaseBinding;

/** Binding for layout/item_plan_details: variable item, the plan. */
public class ItemPlanDetailsBinding extends BaseBinding {
    public final TextView planDetailsTitle;
    public final TextView planDetailsIncludes;
    public final TextView planDetailsNumber;
    public final TextView planDetailsSince;
    protected Plan item;

    public ItemPlanDetailsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        planDetailsTitle = root.findViewById(R.id.plan_details_title);
        planDetailsIncludes = root.findViewById(R.id.plan_details_includes);
        planDetailsNumber = root.findViewById(R.id.plan_details_number);
        planDetailsSince = root.findViewById(R.id.plan_details_since);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        // Any other variable id is reported as not handled, and item is left unchanged.
        if (variableId != BR.item) {
            return false;
        }
        item = (Plan) value;
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // With no plan set, the views keep their layout defaults.
        if (item != null) {
            Context context = getRoot().getContext();
            planDetailsTitle.setText(item.getTitle());
            planDetailsIncludes.setText(context.getString(R.string.account_plan_includes, item.getSupplements()));
            // Plan.supplements is the comma-joined list and is empty when the plan has none. In
            // that case the includes line is hidden rather than showing the format with nothing
            // filled in.
            planDetailsIncludes.setVisibility(item.getSupplements().isEmpty() ? View.GONE : View.VISIBLE);
            // The number, possibly null, and the start go in as format arguments of their string
            // resources.
            planDetailsNumber.setText(context.getString(R.string.account_plan_number, item.getNumber()));
            planDetailsSince.setText(context.getString(R.string.account_plan_since, item.getSince()));
        }
    }
}
