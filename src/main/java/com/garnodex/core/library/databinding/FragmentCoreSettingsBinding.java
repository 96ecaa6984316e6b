/*
 * Exposes the settings screen's security, apps and about containers, found by id in the
 * constructor. The view model is stored as a plain Object and read nowhere in this class, so
 * setting it only schedules a rebind that changes no view.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

/** Binding for layout/fragment_core_settings: the three row containers; variable viewModel. */
public class FragmentCoreSettingsBinding extends BaseBinding {
    public final LinearLayout settingsContainerSecurity;
    public final LinearLayout settingsContainerApps;
    public final LinearLayout settingsContainerAbout;
    protected Object viewModel;

    public FragmentCoreSettingsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        settingsContainerSecurity = root.findViewById(R.id.settings_container_security);
        settingsContainerApps = root.findViewById(R.id.settings_container_apps);
        settingsContainerAbout = root.findViewById(R.id.settings_container_about);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Any type is accepted here without a cast, so no value can fail.
        viewModel = value;
        return true;
    }
}
