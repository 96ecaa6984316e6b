/*
 * Top-level Kotlin functions that pass their arguments unchanged to BindingHelper and
 * ScreenTracker and return what those calls return; they keep no state of their own.
 */
package com.garnodex.presentation

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

// Kotlin forms of BindingHelper and ScreenTracker.

fun inflateWithToolbar(fragment: Fragment, layout: Int, container: ViewGroup?): BindingResult =
    BindingHelper.inflate(fragment, layout, container)

/**
 * Differs from inflateWithToolbar only by passing a title through to BindingHelper.inflate.
 */
fun inflate(fragment: Fragment, layout: Int, container: ViewGroup?, title: String?): BindingResult =
    BindingHelper.inflate(fragment, layout, container, title)

/**
 * Fixes the third argument of BindingHelper.setupToolbar to null, so Kotlin callers give only the
 * fragment and the toolbar.
 */
fun setupToolbar(fragment: Fragment, toolbar: Toolbar) = BindingHelper.setupToolbar(fragment, toolbar, null)

fun setToolbarLogo(toolbar: Toolbar, logo: Drawable) = BindingHelper.setToolbarLogo(toolbar, logo)

fun trackScreen(fragment: Fragment, screenName: String) = ScreenTracker.trackScreen(fragment, screenName)

fun bindActivity(activity: AppCompatActivity, layout: Int, title: String?): ViewDataBinding =
    BindingHelper.bindContent(activity, layout, title)

fun setupActionBar(activity: AppCompatActivity) = BindingHelper.setupActionBar(activity)
