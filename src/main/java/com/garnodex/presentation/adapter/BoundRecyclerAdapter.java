/*
 * Drives a RecyclerView whose rows may use different layouts. The layout id chosen for an item
 * doubles as its view type, and RecyclerView hands that id back to onCreateViewHolder to inflate.
 * onBindViewHolder then fills the row's binding with the item and the handler all rows share.
 */
package com.garnodex.presentation.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.presentation.BR;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A list whose rows are bound layouts. layoutFor picks each item's row layout; a row gets its item
 * under the given variable id and the handler under BR.handler.
 */
public class BoundRecyclerAdapter<T> extends RecyclerView.Adapter<BoundRecyclerAdapter.Holder> {
    private final int variableId;
    private final Object handler;
    private final Function1<? super T, Integer> layoutFor;
    /**
     * Starts empty, so the list shows zero rows until setItems is called.
     */
    private List<? extends T> items = Collections.emptyList();

    public BoundRecyclerAdapter(int variableId, Object handler, Function1<? super T, Integer> layoutFor) {
        this.variableId = variableId;
        this.handler = handler;
        this.layoutFor = layoutFor;
    }

    public void setItems(List<? extends T> items) {
        // null counts as an empty list. The list is kept as given, and notifyDataSetChanged
        // redraws every row.
        this.items = items == null ? Collections.<T>emptyList() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked: if layoutFor maps a header item to layout H, this returns H and
        // onCreateViewHolder inflates H. Holders built for H are reused only for rows whose item
        // also maps to H.
        return layoutFor.invoke(items.get(position));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.binding.setVariable(variableId, items.get(position));
        holder.binding.setVariable(BR.handler, handler);
        // Applies both variables now, so the row shows its item before it is measured rather than
        // a frame later.
        holder.binding.executePendingBindings();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
