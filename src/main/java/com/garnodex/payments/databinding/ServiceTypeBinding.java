/*
 * Connects the service type list screen to a CartViewModel. Setting the viewModel variable stores
 * it and invalidates the binding. bind then registers the view model's service type field under id
 * 0 and hands its current list to the RecyclerView's adapter. Items reach the list only while an
 * adapter is attached, so the adapter must be set before a rebind delivers them.
 */
package com.garnodex.payments.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.payments.BR;
import com.garnodex.payments.R;
import com.garnodex.payments.presentation.viewmodel.CartViewModel;
import com.garnodex.presentation.adapter.BoundRecyclerAdapter;

/** Binding for layout/fragment_service_type_selection: the list's adapter gets the view model's service types. */
public class ServiceTypeBinding extends PaymentsBinding {
    public final RecyclerView serviceTypeList;
    private CartViewModel viewModel;

    public ServiceTypeBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        serviceTypeList = root.findViewById(R.id.service_type_list);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only the viewModel variable is accepted; returning false tells the caller this binding
        // has no variable with that id.
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (CartViewModel) value;
        invalidateAll();
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    void bind() {
        if (viewModel != null) {
            // Calling getServiceTypes also starts the server fetch the first time, as
            // CartViewModel shows.
            updateRegistration(0, viewModel.getServiceTypes());
            if (serviceTypeList.getAdapter() != null) {
                ((BoundRecyclerAdapter) serviceTypeList.getAdapter()).setItems(viewModel.getServiceTypes().get());
            }
        }
    }
}
