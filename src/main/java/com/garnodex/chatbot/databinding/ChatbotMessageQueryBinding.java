/*
 * Binds one question row. setVariable takes only BR.message, stores the UserRequest and marks the
 * binding dirty, then requestRebind schedules executeBindings. executeBindings copies the query
 * text and shows unsentLabel only for a request that is not yet persisted. hasPendingBindings
 * reports the dirty flag, so executePendingBindings does work only after a change.
 */
package com.garnodex.chatbot.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.chatbot.BR;
import com.garnodex.chatbot.R;
import com.garnodex.chatbot.domain.entity.UserRequest;

/** Binding for layout/chatbot_message_query: the member's question, marked while unsent. */
public class ChatbotMessageQueryBinding extends ViewDataBinding {
    public final TextView queryText;
    public final TextView unsentLabel;
    private UserRequest message;
    private boolean dirty = true;

    public ChatbotMessageQueryBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so nothing registers for change callbacks and onFieldChange has
        // nothing to report.
        super(bindingComponent, root, 0);
        queryText = root.findViewById(R.id.chatbot_query_text);
        unsentLabel = root.findViewById(R.id.chatbot_unsent);
        root.setTag(null);
        queryText.setTag(null);
        unsentLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.message) {
            return false;
        }
        message = (UserRequest) value;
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
        queryText.setText(message == null ? null : message.getQuery());
        // A null message empties the text and hides the label.
        unsentLabel.setVisibility(message != null && !message.getPersisted() ? View.VISIBLE : View.GONE);
    }
}
