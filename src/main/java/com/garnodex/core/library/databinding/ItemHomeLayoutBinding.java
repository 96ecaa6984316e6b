/*
 * Binds one home tile: its title goes into the text view, and a tap on the whole row calls
 * onTileClicked on the home view model with that tile. The tile and the view model arrive as
 * separate variables. The click listener therefore exists only after a rebind in which both are
 * set.
 */
package com.garnodex.core.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garnodex.core.library.BR;
import com.garnodex.core.library.R;

import app.shared.core.presentation.home.CoreHomeViewModel;
import app.shared.core.presentation.home.HomeTile;

/** Binding for layout/item_home_layout: variables item (the tile) and handler (the home view model). */
public class ItemHomeLayoutBinding extends BaseBinding {
    public final TextView homeTileTitle;
    private HomeTile item;
    private CoreHomeViewModel handler;

    public ItemHomeLayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        homeTileTitle = root.findViewById(R.id.home_tile_title);
    }

    @Override
    protected boolean set(int variableId, Object value) {
        if (variableId == BR.item) {
            item = (HomeTile) value;
        } else if (variableId == com.garnodex.presentation.BR.handler || variableId == BR.viewModel) {
            handler = (CoreHomeViewModel) value;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        final HomeTile tile = item;
        final CoreHomeViewModel model = handler;
        homeTileTitle.setText(tile == null ? null : tile.getTitle());
        // The listener captures the locals, so a tap always reports the tile and model of the
        // latest rebind.
        getRoot().setOnClickListener(tile == null || model == null ? null : v -> model.onTileClicked(tile));
    }
}
