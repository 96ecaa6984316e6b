/*
 * Holds string resource ids used for titles and contact details. The names differ from the
 * resources; for example, emailAddress holds R.string.core_contact_email.
 */
package com.garnodex.core.library;

/** Strings the settings screens read. */
public final class CoreStringIds {
    public static final int aboutMyPhoneTitle = R.string.core_about_my_phone_title;
    public static final int contactUsTitle = R.string.core_contact_us_title;
    public static final int websiteUrl = R.string.website_url;
    public static final int phoneNumber = R.string.phone_number_support;
    public static final int emailAddress = R.string.core_contact_email;

    private CoreStringIds() {
    }
}
