/*
 * Holds the style resource ids for the core forms dialog and the core alert dialog.
 */
package com.garnodex.core.library;

public final class CoreStyles {
    public static final int forms_dialog = R.style.Core_FormsDialog;
    public static final int alert_dialog = R.style.Core_AlertDialog;

    private CoreStyles() {
    }
}
