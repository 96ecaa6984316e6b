/*
 * Re-exports the package's layout resource ids as constants, under the names its screens read. The
 * private constructor keeps the class from being instantiated.
 */
package com.garnodex.agreements;

/** The layouts of this package, under the names its screens read. */
public final class AgreementLayoutIds {
    public static final int activity_agreements = R.layout.activity_agreements;
    public static final int fragment_agreement_detail = R.layout.fragment_agreement_detail;
    public static final int CONSENT_ITEM = R.layout.consent_item;
    public static final int FRAGMENT_CONSENT_LIST = R.layout.fragment_consent_list;

    private AgreementLayoutIds() {
    }
}
