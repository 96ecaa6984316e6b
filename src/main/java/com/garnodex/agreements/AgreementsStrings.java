/*
 * Exposes the two button string resource ids under short names; the private constructor keeps the
 * class from being instantiated.
 */
package com.garnodex.agreements;

/** Texts of the agreements error dialog's buttons. */
public final class AgreementsStrings {
    public static final int negative_button = R.string.agreements_negative_button;
    public static final int positive_button = R.string.agreements_positive_button;

    private AgreementsStrings() {
    }
}
