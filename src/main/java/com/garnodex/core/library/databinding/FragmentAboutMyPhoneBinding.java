/*
 * Shows the device model, OS and app version that an AboutMyPhoneViewModel reports, in three text
 * views found once in the constructor. Setting the view model through setVariable marks the
 * binding dirty. The texts are then filled on the next executeBindings.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

import lib.core.common.presentation.settings.AboutMyPhoneViewModel;

/** Binding for layout/fragment_about_my_phone: variable aboutMyPhoneViewModel. */
public class FragmentAboutMyPhoneBinding extends BaseBinding {
    public final TextView aboutPhoneModel;
    public final TextView aboutPhoneOs;
    public final TextView aboutPhoneAppVersion;
    protected AboutMyPhoneViewModel aboutMyPhoneViewModel;

    public FragmentAboutMyPhoneBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        aboutPhoneModel = root.findViewById(R.id.about_phone_model);
        aboutPhoneOs = root.findViewById(R.id.about_phone_os);
        aboutPhoneAppVersion = root.findViewById(R.id.about_phone_app_version);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId != BR.aboutMyPhoneViewModel) {
            return false;
        }
        // A value that is not an AboutMyPhoneViewModel fails this cast with ClassCastException;
        // null is accepted.
        aboutMyPhoneViewModel = (AboutMyPhoneViewModel) value;
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // With no view model set, a rebind leaves the three texts as they were rather than
        // clearing them.
        if (aboutMyPhoneViewModel != null) {
            aboutPhoneModel.setText(aboutMyPhoneViewModel.getModel());
            aboutPhoneOs.setText(aboutMyPhoneViewModel.getOs());
            aboutPhoneAppVersion.setText(aboutMyPhoneViewModel.getAppVersion());
        }
    }
}
