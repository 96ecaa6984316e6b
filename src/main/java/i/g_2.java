package i;

import kotlin.Lazy;

/** kotlin.Lazy under its repackaged name. */
public interface g_2<T> extends Lazy<T> {
}
