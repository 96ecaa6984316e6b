/*
 * getData is synchronized, so of two racing callers only one gets the value; a null given to the
 * constructor reads as already taken.
 */
package lib.core.common.data;

/** A value handed out once: a screen that observes it again does not act on it again. */
public class Resource<T> {
    private T data;

    public Resource(T data) {
        this.data = data;
    }

    /** The value the first time; null after that. */
    public synchronized T getData() {
        T value = data;
        data = null;
        return value;
    }
}
