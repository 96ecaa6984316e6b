/*
 * Adds nothing to BoundRecyclerAdapter: it passes the variable id, the handler and the layout
 * chooser through unchanged, so rows bind exactly as they do there.
 */
package com.garnodex.presentation.recycler;

import com.garnodex.presentation.adapter.BoundRecyclerAdapter;

import kotlin.jvm.functions.Function1;

/** The bound list adapter under the name the home tiles use. */
public class DataBindingListAdapter<T> extends BoundRecyclerAdapter<T> {
    public DataBindingListAdapter(int variableId, Object handler, Function1<? super T, Integer> layoutFor) {
        super(variableId, handler, layoutFor);
    }
}
