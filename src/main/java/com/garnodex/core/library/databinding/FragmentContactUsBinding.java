package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

/** Binding for layout/fragment_contact_us: variable contactUsViewModel. */
public class FragmentContactUsBinding extends BaseBinding {
    public final Button contactWebsite;
    public final Button contactPhone;
    public final Button contactEmail;
    protected Object contactUsViewModel;

    public FragmentContactUsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        contactWebsite = root.findViewById(R.id.contact_website);
        contactPhone = root.findViewById(R.id.contact_phone);
        contactEmail = root.findViewById(R.id.contact_email);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId != BR.contactUsViewModel) {
            return false;
        }
        contactUsViewModel = value;
        return true;
    }
}
