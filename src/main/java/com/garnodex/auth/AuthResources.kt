/*
 * Collects the auth module's resource and binding ids in named objects, grouped by kind: layouts,
 * view ids, strings, colors, styles, drawables, booleans and data-binding variable ids. Every
 * value is a compile-time constant taken from R, so reading a name here gives the same id as
 * reading R directly. Several names differ from their resources; for example,
 * AuthStringRes.dialog_ok is R.string.auth_ok. A resource rename must therefore follow the
 * right-hand side, not the constant's name.
 */
package com.garnodex.auth

// Holders standing in for R under the names the screens read (one constant per name read).

object AuthLayouts {
    const val activity_auth = R.layout.activity_auth
    const val fragment_account_help = R.layout.fragment_account_help
    const val fragment_account_loading = R.layout.fragment_account_loading
    const val fragment_connect_account = R.layout.fragment_connect_account
    const val fragment_connect_membership = R.layout.fragment_connect_membership
    const val fragment_create_account = R.layout.fragment_create_account
    const val fragment_forgot_email = R.layout.fragment_forgot_email
    const val fragment_login = R.layout.fragment_login
    const val fragment_password_change = R.layout.fragment_password_change
    const val fragment_reset_password = R.layout.fragment_reset_password
    const val fragment_signup = R.layout.fragment_signup
    const val fragment_welcome = R.layout.fragment_welcome
    const val view_notification_referral = R.layout.view_notification_referral
}

object AuthIds {
    const val fragment_nav_host = R.id.fragment_nav_host
    const val root_layout = R.id.root_layout
    const val forgot_email_description = R.id.forgot_email_description
    const val pager_layout = R.id.pager_layout
    /**
     * These two come from the Material library's R; they are the ids inside a Snackbar's own
     * layout, which let code reach its text and action views.
     */
    const val snackbar_text = com.google.android.material.R.id.snackbar_text
    const val snackbar_action = com.google.android.material.R.id.snackbar_action
    const val sign_in_fragment = R.id.sign_in_fragment
    const val welcome_fragment = R.id.welcome_fragment
    const val update_fragment = R.id.update_fragment
    const val forgot_username_fragment = R.id.forgot_username_fragment
    const val forgot_password_fragment = R.id.forgot_password_fragment
    const val contact_us_fragment = R.id.contact_us_fragment
    const val sign_up_destination = R.id.sign_up_destination
    const val navigate_next = R.id.navigate_next
    const val navigate_alternate = R.id.navigate_alternate
    const val action_sign_up_complete = R.id.action_sign_up_complete
    const val action_welcome_to_register = R.id.action_welcome_to_register
    const val action_welcome_to_sign_in = R.id.action_welcome_to_sign_in
    const val action_welcome_to_terms = R.id.action_welcome_to_terms
}

object AuthStringRes {
    const val error_action = R.string.auth_error_action
    const val sign_up_url = R.string.auth_sign_up_url
    const val customer_service_number = R.string.customer_service_number
    const val account_fail_description = R.string.auth_account_fail_description
    const val dialog_ok = R.string.auth_ok
    const val error_dialog_dismiss = R.string.auth_error_dialog_dismiss
}

object AuthColors {
    const val snackbar_background = R.color.auth_snackbar_background
    const val snackbar_text = R.color.auth_snackbar_text
}

/** One dialog style under the three names the screens use. */
object AuthStyles {
    /**
     * All three names resolve to DialogTheme, so changing that style restyles every auth dialog
     * alike.
     */
    const val auth_dialog = R.style.DialogTheme
    const val AlertDialogTheme = R.style.DialogTheme
    const val AlertDialogStyle = R.style.DialogTheme
}

object AuthDrawableRes {
    const val ic_brand_logo = R.drawable.ic_brand_logo
}

object AuthBooleanRes {
    /**
     * A bool resource, so its value can differ by resource configuration without a code change.
     */
    const val facebook_login_enabled = R.bool.facebook_login_enabled
}

/** The bindings' variable ids (BR). */
object AuthBindingIds {
    /**
     * These are read from the BR object below in this package. viewModel and vm must keep distinct
     * values, because a binding's setVariable tells them apart by value.
     */
    const val viewModel = BR.viewModel
    const val vm = BR.vm
}

object BR {
    /**
     * Zero is the id data binding reserves for all variables at once, so the real variables start
     * at 1.
     */
    const val _all = 0
    const val viewModel = 1
    const val vm = 2
}
