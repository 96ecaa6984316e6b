package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

/** Binding for layout/view_settings_row: variables viewModel and item. */
public class ViewSettingsRowBinding extends BaseBinding {
    public final TextView settingsRowTitle;
    public final TextView settingsRowSubtitle;
    protected Object viewModel;
    protected Object item;

    public ViewSettingsRowBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        settingsRowTitle = root.findViewById(R.id.settings_row_title);
        settingsRowSubtitle = root.findViewById(R.id.settings_row_subtitle);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            viewModel = value;
        } else if (variableId == BR.item) {
            item = value;
        } else {
            return false;
        }
        return true;
    }
}
