/*
 * Re-exports two color resource ids from this library's R for other modules.
 */
package com.garnodex.core.library;

public final class CoreColors {
    public static final int snackbar_background = R.color.snackbar_background;
    public static final int snackbar_text = R.color.snackbar_text;

    private CoreColors() {
    }
}
