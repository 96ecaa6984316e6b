/*
 * A MutableLiveData whose observers are wrapped, so a value is passed on only if setValue ran
 * since the last delivery.
 */
package core.android.lifecycle.event;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A stream of one-time events: each value set reaches the screen once, so a view made again
 * (back navigation, rotation) does not repeat the last navigation or dialog.
 */
public class EventLiveData<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // compareAndSet clears the flag as it delivers. An observer that LiveData replays
                // the current value to therefore gets nothing until the next setValue.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}
