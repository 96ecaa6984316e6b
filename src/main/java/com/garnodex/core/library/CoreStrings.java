/*
 * Holds string resource ids for the core screens: a snackbar action label, the forms screen's
 * title, package name and store-link format, the settings title, and cancel and sign-out dialog
 * labels.
 */
package com.garnodex.core.library;

/** Strings the core screens read. */
public final class CoreStrings {
    public static final int snackbar_action_label = R.string.snackbar_action_label;
    public static final int forms_app_package = R.string.forms_app_package;
    public static final int format_app_store_link = R.string.format_app_store_link;
    public static final int forms_title = R.string.forms_title;
    public static final int core_settings_title = R.string.core_settings_title;
    public static final int dialog_cancel = R.string.dialog_cancel;
    public static final int dialog_sign_out = R.string.dialog_sign_out;

    private CoreStrings() {
    }
}
