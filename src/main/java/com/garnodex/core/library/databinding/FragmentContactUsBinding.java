/*
 * Wires the contact-us layout's website, phone and email buttons to a ContactUsViewModel. The
 * listeners are attached once in the constructor and read the view-model field at click time. A
 * model set later through setVariable therefore takes effect without a rebind, and nothing is
 * displayed from the model, so executeBindings is not overridden.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

import lib.core.common.presentation.settings.ContactUsViewModel;

/** Binding for layout/fragment_contact_us: variable contactUsViewModel. */
public class FragmentContactUsBinding extends BaseBinding {
    public final Button contactWebsite;
    public final Button contactPhone;
    public final Button contactEmail;
    protected ContactUsViewModel contactUsViewModel;

    public FragmentContactUsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        contactWebsite = root.findViewById(R.id.contact_website);
        contactPhone = root.findViewById(R.id.contact_phone);
        contactEmail = root.findViewById(R.id.contact_email);
        contactWebsite.setOnClickListener(v -> contactUsViewModel.onWebsiteClicked());
        contactPhone.setOnClickListener(v -> contactUsViewModel.onPhoneClicked());
        contactEmail.setOnClickListener(v -> contactUsViewModel.onEmailClicked());
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId != BR.contactUsViewModel) {
            return false;
        }
        // Replacing the model redirects the three existing listeners at once; no listener is
        // rebuilt.
        contactUsViewModel = (ContactUsViewModel) value;
        return true;
    }
}
