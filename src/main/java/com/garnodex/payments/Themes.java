/*
 * Copies one R.style id, the alert dialog theme, under a constant name.
 */
package com.garnodex.payments;

/** Stands in for R.style in this package. */
public final class Themes {
    public static final int ALERT_DIALOG_THEME = R.style.alert_dialog_theme;

    private Themes() {
    }
}
