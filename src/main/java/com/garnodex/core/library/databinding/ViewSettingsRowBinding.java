/*
 * Binds one settings row to a SettingsItem and a SettingsViewModel. The item supplies the title
 * and an observable subtitle, and a tap on the row passes the item to viewModel.onItemClicked. The
 * click listener is set once in the constructor and reads both fields at tap time, so setting
 * either variable later needs no new listener.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

import app.hub.core.presentation.model.SettingsItem;
import app.hub.core.presentation.viewmodel.SettingsViewModel;

/** Binding for layout/view_settings_row: variables viewModel and item; a tap reaches the view model. */
public class ViewSettingsRowBinding extends BaseBinding {
    public final TextView settingsRowTitle;
    public final TextView settingsRowSubtitle;
    protected SettingsViewModel viewModel;
    protected SettingsItem item;

    public ViewSettingsRowBinding(DataBindingComponent component, View root) {
        // One observable slot, index 0, holds the item's subtitle field registered in
        // executeBindings.
        super(component, root, 1);
        settingsRowTitle = root.findViewById(R.id.settings_row_title);
        settingsRowSubtitle = root.findViewById(R.id.settings_row_subtitle);
        root.setOnClickListener(v -> viewModel.onItemClicked(item));
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            viewModel = (SettingsViewModel) value;
        } else if (variableId == BR.item) {
            item = (SettingsItem) value;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // With no item set, a rebind leaves the texts and any earlier subtitle registration as
        // they were.
        if (item != null) {
            // the subtitle may change while the row shows (fingerprint sign-in on or off)
            updateRegistration(0, item.getSubtitle());
            String subtitle = item.getSubtitle().get();
            settingsRowTitle.setText(item.getTitle());
            settingsRowSubtitle.setText(subtitle);
            // A null subtitle hides its view, so the row shows only its title; when the subtitle
            // field changes, onFieldChange schedules a rebind that runs this check again.
            settingsRowSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        }
    }
}
