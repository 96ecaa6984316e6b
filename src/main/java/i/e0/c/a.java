package i.e0.c;

import kotlin.jvm.functions.Function0;

/** kotlin.jvm.functions.Function0 under its repackaged name. */
public interface a<R> extends Function0<R> {
}
