/*
 * Adds nothing to BoundRecyclerAdapter: the constructor passes its three arguments straight
 * through, so rows bind exactly as they do there.
 */
package com.garnodex.presentation.adapter;

import kotlin.jvm.functions.Function1;

/** The bound list adapter under the name the consent, service type and document lists use. */
public class ConsentAdapter<T> extends BoundRecyclerAdapter<T> {
    public ConsentAdapter(int variableId, Object handler, Function1<? super T, Integer> layoutFor) {
        super(variableId, handler, layoutFor);
    }
}
