package d.i.b.a;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/** The app's LiveData: h observes, o sets the value. */
public class a<T> extends MutableLiveData<T> {
    public a() {
    }

    public a(T value) {
        super(value);
    }

    public void h(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    public void o(T value) {
        setValue(value);
    }
}
