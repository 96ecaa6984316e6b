/*
 * Copies three ids from this package's BR so that the agreement detail binding refers to them
 * through one class.
 */
package com.garnodex.agreements;

/** Binding variable ids the agreement detail sets. */
public final class AgreementsBindingIds {
    public static final int viewModel = BR.viewModel;
    public static final int hidden = BR.hidden;
    public static final int agreement = BR.agreement;

    private AgreementsBindingIds() {
    }
}
