/*
 * Wraps a value for one-time delivery and exposes it as content, read through the base class's
 * getData.
 */
package app.hub.core.util;

/** The hub's name for a value handed out once (see lib.core.common.data.Resource). */
public class Resource<T> extends lib.core.common.data.Resource<T> {
    public Resource(T content) {
        super(content);
    }

    public T getContent() {
        return getData();
    }
}
