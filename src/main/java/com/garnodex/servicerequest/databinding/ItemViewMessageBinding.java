/*
 * Draws one message row from the Message inside a CaseItemViewEntity.MessageItem: the sender's
 * name, the text, and a status that stays empty once the message is synced. handler is accepted as
 * a variable but never read here.
 */
package com.garnodex.servicerequest.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.domain.entity.Message;
import com.garnodex.servicerequest.presentation.ui.casedetails.CaseItemViewEntity;

/** Binding for layout/item_view_message: who wrote, what, and whether it has been sent. */
public class ItemViewMessageBinding extends BaseBinding {
    public final TextView messageName;
    public final TextView messageContent;
    public final TextView messageStatus;

    public ItemViewMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BR.item, BR.handler);
        messageName = root.findViewById(R.id.messageName);
        messageContent = root.findViewById(R.id.messageContent);
        messageStatus = root.findViewById(R.id.messageStatus);
    }

    @Override
    void bind() {
        CaseItemViewEntity.MessageItem item = get(BR.item);
        // With no item, the row keeps its previous texts. This matters when a recycled view is
        // rebound before its item is set.
        if (item != null) {
            Message message = item.getMessage();
            messageName.setText(message.getName());
            messageContent.setText(message.getContent());
            messageStatus.setText(syncText(messageStatus, message.getSyncStatus()));
        }
    }
}
