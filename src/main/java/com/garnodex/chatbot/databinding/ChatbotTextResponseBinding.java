/*
 * Binds one answer row. setVariable accepts only BR.message, marks the binding dirty and asks for
 * a rebind, and executeBindings then copies the answer's text into responseText. Returning false
 * for other ids tells the caller that this layout has no such variable.
 */
package com.garnodex.chatbot.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.chatbot.BR;
import com.garnodex.chatbot.R;
import com.garnodex.chatbot.domain.entity.TextResponse;

/** Binding for layout/chatbot_text_response: the chatbot's answer. */
public class ChatbotTextResponseBinding extends ViewDataBinding {
    public final TextView responseText;
    private TextResponse message;
    private boolean dirty = true;

    public ChatbotTextResponseBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields; a new message arrives only through setVariable.
        super(bindingComponent, root, 0);
        responseText = root.findViewById(R.id.chatbot_response_text);
        root.setTag(null);
        responseText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.message) {
            return false;
        }
        message = (TextResponse) value;
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // null clears the text; the adapter's typing row binds null and then writes its own
        // string.
        responseText.setText(message == null ? null : message.getMessage());
    }
}
