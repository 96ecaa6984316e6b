package i;

import kotlin.Unit;

/** kotlin.Unit under its repackaged name: a is Unit.INSTANCE. */
public final class x {
    public static final Unit a = Unit.INSTANCE;

    private x() {
    }
}
