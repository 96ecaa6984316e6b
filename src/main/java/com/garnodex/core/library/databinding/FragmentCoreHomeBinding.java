/*
 * Keeps the home screen's tile list in step with CoreHomeViewModel.tileList(). The view model
 * arrives through setVariable, and each executeBindings observes that LiveData and pushes its
 * current value into the RecyclerView's adapter. A later change to the LiveData marks the binding
 * dirty through onFieldChange, which schedules another executeBindings.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;
import com.garnodex.presentation.adapter.BoundRecyclerAdapter;

import java.util.List;

import app.shared.core.presentation.home.CoreHomeViewModel;
import app.shared.core.presentation.home.HomeTile;

/** Binding for layout/fragment_core_home: the tile list's items follow viewModel.tileList(). */
public class FragmentCoreHomeBinding extends BaseBinding {
    public final NestedScrollView homeScrollView;
    public final RecyclerView homeRecyclerView;
    private CoreHomeViewModel viewModel;

    public FragmentCoreHomeBinding(DataBindingComponent component, View root) {
        // One LiveData slot, index 0, is used by the tile-list registration in executeBindings.
        super(component, root, 1);
        homeScrollView = root.findViewById(R.id.homeScrollView);
        homeRecyclerView = root.findViewById(R.id.homeRecyclerView);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (CoreHomeViewModel) value;
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        super.executeBindings();
        // Registering null when no view model is set drops any earlier observation. The LiveData
        // is observed only once a lifecycle owner has been set on the binding.
        updateLiveDataRegistration(0, viewModel == null ? null : viewModel.tileList());
        List<HomeTile> tiles = viewModel == null ? null : viewModel.tileList().getValue();
        // Tiles are pushed only when the LiveData holds a value and a BoundRecyclerAdapter is
        // attached; otherwise the list shown stays as it was.
        if (tiles != null && homeRecyclerView.getAdapter() instanceof BoundRecyclerAdapter) {
            ((BoundRecyclerAdapter<HomeTile>) homeRecyclerView.getAdapter()).setItems(tiles);
        }
    }
}
