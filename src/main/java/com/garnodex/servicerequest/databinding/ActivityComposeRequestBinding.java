/*
 * Keeps caseIdInput and the view model's message LiveData in step both ways. Each edit is written
 * into message, and each rebind writes message back into the field. The rebind skips setText when
 * the field already holds that text, which keeps the cursor where it is and stops afterTextChanged
 * from firing again with the same text.
 */
package com.garnodex.servicerequest.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.ui.viewmodel.ComposeViewModel;

/** Binding for layout/activity_compose_request: the message input, both ways with viewModel.message. */
public class ActivityComposeRequestBinding extends BaseBinding {
    public final EditText caseIdInput;

    public ActivityComposeRequestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BR.viewModel);
        caseIdInput = root.findViewById(R.id.caseIdInput);
        caseIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before viewModel is set are not stored anywhere.
                ComposeViewModel viewModel = get(BR.viewModel);
                if (viewModel != null) {
                    viewModel.getMessage().setValue(s.toString());
                }
            }
        });
    }

    @Override
    void bind() {
        ComposeViewModel viewModel = get(BR.viewModel);
        // No view model, or a null message, leaves the field's current text alone.
        String text = viewModel == null ? null : viewModel.getMessage().getValue();
        if (text != null && !text.contentEquals(caseIdInput.getText())) {
            caseIdInput.setText(text);
        }
    }
}
