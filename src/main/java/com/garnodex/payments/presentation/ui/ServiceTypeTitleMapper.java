/*
 * One-argument function that maps every ServiceType item to the same row layout,
 * item_service_type. ServiceTypeSelectionFragment hands the shared INSTANCE to ConsentAdapter.
 */
package com.garnodex.payments.presentation.ui;

import com.garnodex.payments.LayoutIds;
import com.garnodex.payments.presentation.viewmodel.ServiceType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ServiceTypeTitleMapper extends Lambda implements Function1 {
    public static final ServiceTypeTitleMapper INSTANCE = new ServiceTypeTitleMapper();

    ServiceTypeTitleMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object item) {
        // The generic entry point casts its argument to ServiceType, so any other item type fails
        // with ClassCastException, and mapToLayout's null check rejects a null item.
        return this.mapToLayout((ServiceType)item);
    }

    public final int mapToLayout(ServiceType it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return LayoutIds.item_service_type;
    }
}
