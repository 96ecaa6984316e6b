/*
 * Holds the dialog theme's style id under the name its screens read.
 */
package com.garnodex.agreements;

/** The theme of the agreements error dialog. */
public final class AgreementsStyles {
    public static final int alert_dialog_theme = R.style.Agreements_AlertDialog;

    private AgreementsStyles() {
    }
}
