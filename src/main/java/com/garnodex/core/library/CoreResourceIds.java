/*
 * Maps the core screens' layout resources onto int constants that callers inflate by. Several
 * constants are named unlike their layout; for example, fragment_settings holds
 * R.layout.fragment_core_settings and item_settings_row holds R.layout.view_settings_row.
 */
package com.garnodex.core.library;

/** Layouts the core screens inflate, under the names the core mapper gives them. */
public final class CoreResourceIds {
    public static final int activity_hub = R.layout.activity_hub;
    public static final int fragment_core_account = R.layout.fragment_core_account;
    public static final int fragment_forms = R.layout.fragment_forms;
    public static final int fragment_settings = R.layout.fragment_core_settings;
    public static final int item_settings_row = R.layout.view_settings_row;
    public static final int aboutMyPhoneLayout = R.layout.fragment_about_my_phone;
    public static final int contactUsLayout = R.layout.fragment_contact_us;

    private CoreResourceIds() {
    }
}
