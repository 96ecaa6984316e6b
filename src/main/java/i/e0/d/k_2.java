package i.e0.d;

import kotlin.jvm.internal.Lambda;

/** kotlin.jvm.internal.Lambda under its repackaged name. */
public abstract class k_2<R> extends Lambda<R> {
    protected k_2(int arity) {
        super(arity);
    }
}
