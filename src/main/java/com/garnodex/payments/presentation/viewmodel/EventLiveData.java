/*
 * Overrides postValue to queue one main-thread setValue call for each value, so values posted in
 * quick succession are each delivered in order instead of being merged, as plain
 * LiveData.postValue would.
 */
package com.garnodex.payments.presentation.viewmodel;

import androidx.arch.core.executor.ArchTaskExecutor;

/**
 * One-time events (see core.android.lifecycle.event.EventLiveData) whose values posted from other
 * threads arrive on the main thread one by one, in order, rather than only the last of them.
 */
public final class EventLiveData<T> extends core.android.lifecycle.event.EventLiveData<T> {
    @Override
    public void postValue(final T value) {
        // Each queued task captures its own value, so a later post cannot overwrite an earlier one
        // before it is set.
        ArchTaskExecutor.getInstance().postToMainThread(() -> setValue(value));
    }
}
