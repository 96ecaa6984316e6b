/*
 * Fills a ViewGroup with data-bound rows in one pass, with no adapter and no recycling: every call
 * inflates a fresh row for each item.
 */
package com.garnodex.presentation;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/** Adds one bound row per item to a container, in the items' order. */
public final class ListBinder {
    private ListBinder() {
    }

    /**
     * Each row gets its item under itemVariableId and the handler under handlerVariableId.
     * With clear, the rows already in the container are removed first.
     */
    public static void bind(ViewGroup container, List<?> items, int layoutId, int itemVariableId,
                            Object handler, int handlerVariableId, boolean clear) {
        if (clear) {
            container.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (Object item : items) {
            // attachToRoot is false, so inflate does not add the row; addView below does, after
            // any rows already there, which is why a call without clear appends.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
            binding.setVariable(itemVariableId, item);
            binding.setVariable(handlerVariableId, handler);
            // Binds now rather than on the next frame, so the row is filled before it is added and
            // measured.
            binding.executePendingBindings();
            container.addView(binding.getRoot());
        }
    }

    /** Bit 5 of mask leaves clear at its default, false. */
    public static void bind(ViewGroup container, List<?> items, int layoutId, int itemVariableId,
                                    Object handler, int handlerVariableId, boolean clear, int mask, Object marker) {
        // Worked: mask 32 with clear true gives (32 & 32) != 0, so clear becomes false; mask 0
        // passes clear through unchanged.
        bind(container, items, layoutId, itemVariableId, handler, handlerVariableId, (mask & 32) == 0 && clear);
    }
}
