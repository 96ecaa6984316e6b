package com.garnodex.payments.presentation.viewmodel;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Events for one screen: each value reaches the observer once, so a view created again (back
 * navigation, rotation) does not replay the last one. Values posted from other threads arrive on
 * the main thread one by one, in order.
 */
public final class EventLiveData<T> extends MutableLiveData<T> {
    private boolean pending;

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        super.observe(owner, value -> {
            if (pending) {
                pending = false;
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        pending = true;
        super.setValue(value);
    }

    @Override
    public void postValue(final T value) {
        ArchTaskExecutor.getInstance().postToMainThread(() -> setValue(value));
    }
}
