package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

/** Binding for layout/fragment_about_my_phone: variable aboutMyPhoneViewModel. */
public class FragmentAboutMyPhoneBinding extends BaseBinding {
    public final TextView aboutPhoneModel;
    public final TextView aboutPhoneOs;
    public final TextView aboutPhoneAppVersion;
    protected Object aboutMyPhoneViewModel;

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
        aboutMyPhoneViewModel = value;
        return true;
    }
}
