/*
 * Gathers the resource ids of the agreements navigation host, its actions and destinations, and
 * the consent list view under one name. Each constant equals the R.id entry it copies.
 */
package com.garnodex.agreements;

/** Ids of the agreements navigation graph (destinations, actions) and of the views its screens find. */
public final class AgreementsNavIds {
    public static final int nav_host_fragment = R.id.nav_host_fragment;
    public static final int action_to_detail = R.id.action_to_detail;
    public static final int action_to_help = R.id.action_to_help;
    public static final int RCV_CONSENT = R.id.rcv_consent;
    public static final int FRAGMENT_CONSENT_LIST = R.id.fragment_consent_list;
    public static final int FRAGMENT_WELCOME_BACK = R.id.fragment_welcome_back;

    private AgreementsNavIds() {
    }
}
