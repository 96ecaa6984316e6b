/*
 * Links the connect-account form to ConnectViewModel: the email and password fields write each
 * edit to the model's LiveData, and the activate and call buttons invoke its handlers.
 */
package com.garnodex.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garnodex.auth.R;
import com.garnodex.auth.presentation.viewmodel.ConnectViewModel;

/** Binding for layout/fragment_connect_account. */
public class FragmentConnectAccountBinding extends AuthBinding {
    public final EditText connectEmail;
    public final EditText connectPassword;
    public final Button connectActivate;
    public final Button connectAccountCall;

    public FragmentConnectAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        connectEmail = view(R.id.connect_email);
        connectPassword = view(R.id.connect_password);
        connectActivate = view(R.id.connect_activate);
        connectAccountCall = view(R.id.connect_account_call);
    }

    @Override
    protected void bind(boolean wire) {
        // ConnectViewModel is the same type the membership layout uses.
        ConnectViewModel model = (ConnectViewModel) vm;
        // Wiring happens once per view model; each field takes the model's current value, when
        // non-null, before its watcher is added.
        if (wire) {
            input(connectEmail, model.getEmail());
            input(connectPassword, model.getPassword());
            click(connectActivate, model::onActivateClicked);
            click(connectAccountCall, model::onCallClicked);
        }
    }
}
