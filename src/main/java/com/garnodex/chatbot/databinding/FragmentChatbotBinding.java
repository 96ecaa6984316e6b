/*
 * Connects the chatbot screen's views to a ChatbotViewModel set through setVariable(BR.viewModel,
 * ...). Edits flow out through the TextWatcher into query. Changes to query flow back in because
 * executeBindings registers query as observed field 0; its changes land in onFieldChange, mark the
 * binding dirty and lead to another executeBindings. Clicks call send or reset, and until a view
 * model is set every listener does nothing.
 */
package com.garnodex.chatbot.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.chatbot.BR;
import com.garnodex.chatbot.R;
import com.garnodex.chatbot.presentation.viewmodel.ChatbotViewModel;

/**
 * Binding for layout/fragment_chatbot: the input field bound both ways to viewModel.query, the
 * send and reset buttons calling the view model; the message list is set up by the fragment.
 */
public class FragmentChatbotBinding extends ViewDataBinding {
    public final RecyclerView messageList;
    public final EditText inputField;
    public final Button sendButton;
    public final Button resetButton;
    private ChatbotViewModel viewModel;
    private boolean dirty = true;

    public FragmentChatbotBinding(DataBindingComponent bindingComponent, View root) {
        // one observed field: the view model's query
        super(bindingComponent, root, 1);
        messageList = root.findViewById(R.id.message_list);
        inputField = root.findViewById(R.id.input_field);
        sendButton = root.findViewById(R.id.chatbot_send);
        resetButton = root.findViewById(R.id.chatbot_reset);
        root.setTag(null);
        inputField.setTag(null);
        sendButton.setTag(null);
        resetButton.setTag(null);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null) {
                    viewModel.getQuery().setValue(s.toString());
                }
            }
        });
        sendButton.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.send();
            }
        });
        resetButton.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.reset();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (ChatbotViewModel) value;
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

    /**
     * Returning true tells the base class the change matters, so it schedules a rebind. The only
     * observed field is the query, so no id check is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // With a null view model, null is passed on, which drops any earlier registration and
        // empties the field.
        MutableLiveData<String> query = viewModel == null ? null : viewModel.getQuery();
        // LiveData changes arrive only once the binding has a lifecycle owner set through
        // setLifecycleOwner.
        updateLiveDataRegistration(0, query);
        // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged. That
        // ends the loop edit → query → rebind → setText and keeps the cursor in place. send's
        // query.value = "" still clears the field because the text differs.
        TextViewBindingAdapter.setText(inputField, query == null ? null : query.getValue());
    }
}
