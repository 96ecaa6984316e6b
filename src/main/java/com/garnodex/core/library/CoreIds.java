/*
 * Gives the core screens int constants for view ids and navigation-action ids. Most are copied
 * from this library's R.id, and the two snackbar constants are copied from the Material library's
 * R.id. Callers can then reach all of them under one fixed set of names.
 */
package com.garnodex.core.library;

/** Ids the core screens read. */
public final class CoreIds {
    public static final int nav_host_fragment = R.id.nav_host_fragment;
    /**
     * The constant's name differs from the resource it copies (bottomNavigation), so searching for
     * either name alone misses the other.
     */
    public static final int hub_bottom_navigation = R.id.bottomNavigation;
    public static final int hub_coordinator = R.id.hub_coordinator;
    public static final int hub_navigation_item = R.id.navigation_home;
    public static final int settings_container_security = R.id.settings_container_security;
    public static final int settings_container_apps = R.id.settings_container_apps;
    public static final int settings_container_about = R.id.settings_container_about;
    public static final int action_settings_navigate = R.id.action_settings_navigate;
    public static final int action_settings_security = R.id.action_settings_security;
    public static final int action_settings_apps = R.id.action_settings_apps;
    public static final int action_settings_about = R.id.action_settings_about;
    /**
     * These two ids belong to the Material library, so they address the text and action views
     * inside a Snackbar's own layout.
     */
    public static final int snackbar_text = com.google.android.material.R.id.snackbar_text;
    public static final int snackbar_action = com.google.android.material.R.id.snackbar_action;

    private CoreIds() {
    }
}
